/*
 * Binds Product items to grid cells showing name, price and image. Images are fetched through
 * Volley's ImageLoader using the app-wide request queue and this adapter's BitmapCache. The
 * product list is held by reference, so clearItems and setData change the caller's list as well.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.sysazo.qunaplay.MainApplication;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.Product;
import com.sysazo.qunaplay.util.BitmapCache;

import java.util.ArrayList;

//产品适配器
public class ProductGridAdpter extends BaseAdapter {
	private LayoutInflater mLayout;
	/**
	 * The caller's list itself, not a copy; getCount and getView read it directly.
	 */
	private ArrayList<Product> arr;
	private ArrayList<String> array = new ArrayList<String>();
	private RequestQueue mQueue;
	/**
	 * Shared by every loader that getImage creates, so a bitmap fetched for one cell can serve
	 * later binds of the same URL.
	 */
	private BitmapCache bitmapCache;

	public ProductGridAdpter(Context context, ArrayList<Product> productList) {

		mLayout = LayoutInflater.from(context);
		arr = productList;
		bitmapCache = new BitmapCache();
		mQueue = MainApplication.getInstance().getRequestQueue();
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
		Log.e("chenLOG", "arr.size()=" + arr.size());
	}

	/**
	 * Appends to the existing products, so clear first when replacing.
	 */
	public void setData(ArrayList<Product> keyarr) {
		arr.addAll(keyarr);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder mHolder;
		Log.e("chenLOG", arr.size() + "---------------------------------");

		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.pro_detal_item, null);
			mHolder.mer_img1 = (ImageView) convertView
					.findViewById(R.id.mer_img1);
			mHolder.look_mer_text1 = (TextView) convertView
					.findViewById(R.id.look_mer_text1);
			mHolder.detil_rmb_text1 = (TextView) convertView
					.findViewById(R.id.detil_rmb_text1);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		Log.d("chenLOG", "!!!!!arr.get(position).getContent()="
				+ "--------------------------"
				+ arr.get(position).getProduct_image());
		mHolder.look_mer_text1.setText(arr.get(position).getProduct_name());
		// The price is shown as getSale_price returns it, after the yuan sign; 12.5 becomes ￥12.5.
		mHolder.detil_rmb_text1.setText("￥"
				+ arr.get(position).getSale_price());

		// An empty image URL sends no request, leaving the image view as it was.
		if (!arr.get(position).getProduct_image().equals("")) {
			String urlId = arr.get(position).getProduct_image();
			getImage(mHolder.mer_img1, urlId);
		}

		return convertView;
	}

	class Holder {
		ImageView mer_img1;
		TextView look_mer_text1;
		TextView detil_rmb_text1;

	}

	/**
	 * Builds a Volley ImageLoader on the shared queue and cache, then requests the URL. The
	 * listener shows icon_5_n while loading and icon_1_n on error. FIT_XY then stretches the
	 * result to fill the view. The view must be an ImageView, or the casts throw.
	 */
	public void getImage(View view, String url) {
		ImageLoader imageLoader = new ImageLoader(mQueue, bitmapCache);
		ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(
				(ImageView) view, R.drawable.icon_5_n, R.drawable.icon_1_n);
		imageLoader.get(url, imgListener);
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
	}

}
