/*
 * Shows a list of topic banners, one image per row. Each advert picture URL is loaded through the
 * shared image loader, with a placeholder shown while loading or on failure. Views are recycled
 * through a holder stored in the row's tag. The caller's list is kept and edited in place by
 * clearItems and setData.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.TopicBean;

import java.util.ArrayList;

public class SubjectListAdpter extends BaseAdapter {
	private ArrayList<TopicBean> arr;
	private LayoutInflater mLayout;
	private DisplayImageOptions options;

	public SubjectListAdpter(Context context, ArrayList<TopicBean> arr) {
		mLayout = LayoutInflater.from(context);
		this.arr = arr;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei2)
				.showImageOnFail(R.drawable.zhanwei2).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Empties the list in place; call notifyDataSetChanged so the view follows.
	 */
	public void clearItems() {
		arr.clear();
		Log.e("appLOG", "arr.size()=" + arr.size());
	}
	/**
	 * Appends new topics after the existing ones without notifying the view.
	 */
	public void setData(ArrayList<TopicBean> keyarr){
		arr.addAll(keyarr);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("appLOG", arr.size() + "");
		Holder mHolder;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.subject_list_item, null);
			mHolder.subject_list_img = (ImageView) convertView
					.findViewById(R.id.subject_list_img);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		String url = arr.get(position).getAdvert_pic();
		// An empty URL skips loading, leaving whatever image the row already shows.
		if (!url.equals("")) {
			Log.e("appLOG", "专题==="+url);
			getImage(mHolder.subject_list_img, url);
		}
		return convertView;
	}

	class Holder {
		ImageView subject_list_img;
	}
	/**
	 * Uses the placeholder, caching and RGB_565 options built in the constructor.
	 */
	public void getImage(ImageView view, String url) {

		ImageLoader.getInstance().displayImage(url, view, options);

	}
}
