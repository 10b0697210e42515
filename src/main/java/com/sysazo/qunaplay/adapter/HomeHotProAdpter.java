/*
 * Binds hot products on the home page to rows: a product image sized to the screen width at a
 * fixed aspect ratio, the item name, the seller name, the price and the seller's avatar. The
 * avatar is loaded without a target view and applied in a callback only if the row still belongs
 * to the same item, which keeps a late image off a recycled row. Tapping the avatar opens
 * LookMerchants with the row's sales_uid, or shows a toast when that id is missing. The context
 * passed in must be a Home_Page, because the constructor casts it.
 */
package com.sysazo.qunaplay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.Home_Page;
import com.sysazo.qunaplay.activity.LookMerchants;
import com.sysazo.qunaplay.bean.PorHotBean;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.SelectableRoundedImageView;

import java.util.ArrayList;

public class HomeHotProAdpter extends BaseAdapter {
	private LayoutInflater mLayout;
	private ArrayList<PorHotBean> arr;
	private DisplayImageOptions options;
	private Display mDisplay;
	private Home_Page context;

	public HomeHotProAdpter(Context context, ArrayList<PorHotBean> arr) {
		mLayout = LayoutInflater.from(context);
		this.arr = arr;
		this.context = (Home_Page) context;
		// The display is read once and then used to size every newly inflated row.
		mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei3)
				// 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.zhanwei3)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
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

	public void setData(ArrayList<PorHotBean> keyarr) {
		arr.addAll(keyarr);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		Log.e("chenLOG", arr.size() + "");
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.hot_item, null);
			mHolder.hot_img_size = (RelativeLayout) convertView
					.findViewById(R.id.hot_img_size);
			// Scales a 720 by 428 design to the screen width. On a 1080-pixel screen, bili is
			// 720/1080 ≈ 0.667 and height is 428/0.667 ≈ 642, giving 1080 by 642. This runs only
			// when a row is inflated, and recycled rows keep that size.
			double bili = 720.00 / (mDisplay.getWidth());
			double height = 428.00 / bili;
			RelativeLayout.LayoutParams hot_img_size = new RelativeLayout.LayoutParams(
					mDisplay.getWidth(), (int) height);
			mHolder.hot_img_size.setLayoutParams(hot_img_size);
			mHolder.likes_name_text = (TextView) convertView
					.findViewById(R.id.likes_name_text);
			mHolder.likes_name_id = (TextView) convertView
					.findViewById(R.id.likes_name_id);
			mHolder.likes_rmb_text = (TextView) convertView
					.findViewById(R.id.likes_rmb_text);
			mHolder.likes_price_img1 = (ImageView) convertView
					.findViewById(R.id.likes_price_img1);
			mHolder.likes_header = (SelectableRoundedImageView) convertView
					.findViewById(R.id.likes_header);
			mHolder.likes_header.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mHolder.likes_header.setOval(true);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				arr.get(position).getProduct_img_1(),
				mHolder.likes_price_img1, options);
		// Final copies for the anonymous listener, which runs after getView has returned.
		final Holder holder = mHolder;
		final PorHotBean item = arr.get(position);
		// The tag ties the header view to the item it currently shows; binding the view to another
		// row replaces the tag.
		mHolder.likes_header.setTag(item);
		ImageLoader.getInstance().loadImage(
				arr.get(position).getService_avatar(), options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// Compares references: if the view has since been recycled for another
						// item, the tag differs and this bitmap is dropped.
						if (holder.likes_header.getTag() == item) {
							holder.likes_header.setImageBitmap(loadedImage);
						}
					}
				});
		mHolder.likes_name_text.setText(arr.get(position).getItem_name());
		mHolder.likes_name_id.setText(arr.get(position).getSales_uname());
		// An empty price sets blank text so a recycled row does not keep the previous price;
		// otherwise Util.subZeroAndDot formats the value before the ￥ sign.
		if (!arr.get(position).getSale_price().equals("")) {
			String sale_price = Util.subZeroAndDot(arr.get(position).getSale_price());
			mHolder.likes_rmb_text.setText("￥" + sale_price);
		} else {
			mHolder.likes_rmb_text.setText("");
		}

		mHolder.likes_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Read at click time using the position captured at bind; null and empty are both
				// treated as a missing id.
				String sales_uid = arr.get(position).getSales_uid();
				if (sales_uid == null || sales_uid.equals("")) {
					Toast.makeText(context, "未取到商户ID", Toast.LENGTH_LONG).show();
				} else {
					Intent in = new Intent(context, LookMerchants.class);
					Bundle bundle = new Bundle();
					bundle.putString("sales_uid", sales_uid);
					in.putExtras(bundle);
					context.startActivity(in);
				}

			}
		});
		return convertView;
	}

	class Holder {
		TextView likes_name_text;
		TextView likes_name_id;
		TextView likes_rmb_text;
		ImageView likes_price_img1;
		SelectableRoundedImageView likes_header;
		RelativeLayout hot_img_size;
	}
}
