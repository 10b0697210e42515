/*
 * Binds a list of image URLs to grid cells. Each new cell inflates brocast_item and stores its
 * ImageView in the view tag, so a recycled cell skips the lookup. Universal Image Loader then
 * loads the URL, showing zhanwei3 while loading and on failure. A null list gives zero cells.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.R;

import java.util.ArrayList;

/** The small images of a broadcast, in its NoScrollGridView (row brocast_item). */
public class NoScrollGridAdapter extends BaseAdapter {
	private LayoutInflater mLayout;
	private ArrayList<String> imageUrls;
	private DisplayImageOptions options;

	public NoScrollGridAdapter(Context context, ArrayList<String> imageUrls) {
		mLayout = LayoutInflater.from(context);
		this.imageUrls = imageUrls;
		// Built once per adapter and shared by every cell; RGB_565 uses 2 bytes per pixel instead
		// of 4, and images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei3)
				.showImageOnFail(R.drawable.zhanwei3).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list reports no items, so getView and getItem are never reached.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		// Only called for positions below getCount, so the list is non-null here.
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView brocast_image;
		// The tag holds the ImageView itself, so findViewById runs once per inflated cell.
		if (convertView == null) {
			convertView = mLayout.inflate(R.layout.brocast_item, null);
			brocast_image = (ImageView) convertView.findViewById(R.id.brocast_image);
			convertView.setTag(brocast_image);
		} else {
			brocast_image = (ImageView) convertView.getTag();
		}
		// Runs on every bind, so a recycled cell is given the URL of its new position.
		ImageLoader.getInstance().displayImage(imageUrls.get(position), brocast_image, options);
		return convertView;
	}
}
