/*
 * Lists the items of one subject; each row shows a picture, a name, a seller name and a price
 * prefixed with ￥ and passed through Util.subZeroAndDot. Views are recycled through a holder kept
 * in the row's tag. Images load through the shared image loader with one set of options built in
 * the constructor. The list given to the constructor is kept and changed in place by clearItems
 * and setData.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.SubjectDetilChilder;
import com.sysazo.qunaplay.util.Util;

import java.util.List;

public class SubjectDdetilAdpter extends BaseAdapter {
	private List<SubjectDetilChilder> arr;
	private LayoutInflater mLayout;
	private DisplayImageOptions options;

	/**
	 * Any List is accepted here, but clearItems and setData need it to be modifiable.
	 */
	public SubjectDdetilAdpter(Context context, List<SubjectDetilChilder> childerArr) {
		mLayout = LayoutInflater.from(context);
		this.arr = childerArr;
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
	 * Clears the caller's list; the view only redraws after notifyDataSetChanged.
	 */
	public void clearItems() {
		arr.clear();
		Log.e("appLOG", "arr.size()=" + arr.size());
	}
	public void setData(List<SubjectDetilChilder> keyarr){
		arr.addAll(keyarr);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("appLOG", arr.size() + "");
		Holder mHolder;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.subjectdetil_item, null);
			mHolder.classify_item_img = (ImageView) convertView.findViewById(R.id.classify_item_img);
			mHolder.classify_item_context = (TextView) convertView.findViewById(R.id.classify_item_context);
			mHolder.classify_item_name = (TextView) convertView.findViewById(R.id.classify_item_name);
			mHolder.classify_item_rmb = (TextView) convertView.findViewById(R.id.classify_item_rmb);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// Every text field is set on each call, so a recycled row shows only the current item's
		// values.
		mHolder.classify_item_context.setText(arr.get(position).getName());
		mHolder.classify_item_name.setText(arr.get(position).getSales_uname());
		mHolder.classify_item_rmb.setText("￥"+Util.subZeroAndDot(arr.get(position).getPrice()));

		String url = arr.get(position).getList_img();
		// An empty URL cancels any load still aimed at this recycled ImageView and blanks it, so
		// the previous item's picture cannot appear.
		if (!url.equals("")) {
			Log.e("appLOG", "专题==="+url);
			getImage(mHolder.classify_item_img, url);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(mHolder.classify_item_img);
			mHolder.classify_item_img.setImageDrawable(null);
		}
		return convertView;
	}

	class Holder {
		ImageView classify_item_img;
		TextView classify_item_context;
		TextView classify_item_name;
		TextView classify_item_rmb;
	}

	/**
	 * Loads using the shared placeholder, caching and RGB_565 options.
	 */
	public void getImage(ImageView view, String url) {

		ImageLoader.getInstance().displayImage(url, view, options);

	}
}
