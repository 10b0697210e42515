/*
 * Pages through a fixed list of existing views: each page is the view itself, attached when shown
 * and detached when dropped.
 */
package com.sysazo.qunaplay.viewpageradapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A PagerAdapter over a list of ready-made views. */
public class ViewPagerAdapter extends PagerAdapter {
    /**
     * The list is held, not copied. Changing it requires notifyDataSetChanged before the pager
     * next lays out.
     */
    private final List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each view is its own key, so identity comparison is enough.
        return view == object;
    }
}
