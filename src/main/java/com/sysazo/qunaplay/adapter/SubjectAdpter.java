/*
 * Shows a list of subject cover images, one ImageView per row. Each cover URL is loaded through
 * the shared image loader, with a placeholder shown while loading or on failure. Rows reuse their
 * view and holder through the view's tag. The list is the caller's own and is changed in place by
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
import com.sysazo.qunaplay.bean.SubjectBean;

import java.util.ArrayList;

public class SubjectAdpter extends BaseAdapter {
	private ArrayList<SubjectBean> arr;
	private LayoutInflater mLayout;
	private DisplayImageOptions options;

	public SubjectAdpter(Context context, ArrayList<SubjectBean> arr) {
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

	public void clearItems() {
		arr.clear();
		Log.e("appLOG", "arr.size()=" + arr.size());
	}
	/**
	 * Appends to the list; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setData(ArrayList<SubjectBean> keyarr){
		arr.addAll(keyarr);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("appLOG", arr.size() + "");
		Holder mHolder;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.subject_item, null);
			mHolder.subject_img = (ImageView) convertView
					.findViewById(R.id.subject_img);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		String url = arr.get(position).getCover_img();
		Log.e("appLOG", url);
		// For an empty URL, the pending load is cancelled and the image cleared, so a recycled row
		// neither keeps nor later receives the previous row's picture.
		if (!url.equals("")) {
			getImage(mHolder.subject_img, url);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(mHolder.subject_img);
			mHolder.subject_img.setImageDrawable(null);
		}

		return convertView;
	}

	class Holder {
		ImageView subject_img;
	}

	/**
	 * Loads using the placeholder, memory and disk caching, and RGB_565 options built in the
	 * constructor.
	 */
	public void getImage(final ImageView view, String url) {

		
			ImageLoader.getInstance().displayImage(url, view,
					options);
			
			
	}
}
