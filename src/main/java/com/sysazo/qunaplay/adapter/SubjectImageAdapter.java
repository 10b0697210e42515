/*
 * Feeds a Gallery with an endlessly repeating strip of images taken from a URL list. getCount
 * reports Integer.MAX_VALUE and each position wraps onto the list with position % size, so
 * scrolling never seems to end. Each view it displays also tells the hosting SubjectMore which
 * page indicator to highlight, so the context must be that activity.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.SubjectMore;

import java.util.ArrayList;
import java.util.List;

public class SubjectImageAdapter extends BaseAdapter {
	private List<String> imageUrls;
	ImageView imageView;
	private Context context;
	private SubjectImageAdapter adapter;
	Uri uri;
	Intent intent;
	private DisplayImageOptions options;
	private ArrayList<String> myuri = new ArrayList<String>();

	public SubjectImageAdapter(Context context, RequestQueue mQueue) {
		this.context = context;
		this.adapter = this;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei2)
				.showImageOnFail(R.drawable.zhanwei2).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Appends URLs without notifying the view. getItem needs at least one URL, because its index
	 * is taken modulo the list size.
	 */
	public void setImageUrl(ArrayList<String> myuris) {
		myuri.addAll(myuris);
	}

	@Override
	public int getCount() {

		// 返回极大值，使 Gallery 可以循环滚动
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {

		// With 3 URLs, position 7 maps to 7 % 3 = 1, the second URL.
		return myuri.get(position % myuri.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only newly inflated views are given wrap-content Gallery layout params; recycled views
		// already have them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);
			/**
			 * 设置Gallery的宽高，控件的高会影响不同长宽比的图片的显示，会使有些图片压缩后显示
			 */
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
		}
		imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		// With no URLs yet, the view is returned without an image and without changing the
		// indicator.
		if (myuri.size() > 0) {

			String urlId = myuri.get(position % myuri.size());
			ImageLoader.getInstance().displayImage(urlId,
					imageView, options);

			((SubjectMore) context)
					.changePointView(position % myuri.size());
		}
		return convertView;
	}

	// 收到 msg.what 为 0 时刷新列表
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {

			}
		}
	};
}
