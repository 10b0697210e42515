/*
 * Shows broadcast posts in a grid on the product details screen. Each cell gets the author's
 * rounded avatar, nickname, content, formatted publish time, image count and first small image,
 * with images loaded through the Universal Image Loader singleton. Tapping the avatar opens a
 * merchant page when the post's uid is positive and a user page otherwise. The list starts empty,
 * is filled by setData and emptied by clearItems.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.LookMerchants;
import com.sysazo.qunaplay.activity.LookUser;
import com.sysazo.qunaplay.activity.ProductDetails;
import com.sysazo.qunaplay.bean.ProMoveBean;
import com.sysazo.qunaplay.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProNoticeAdpter extends BaseAdapter {
	private LayoutInflater mLayout;
	/**
	 * The constructor casts its context to this type, which is then used to start the merchant or
	 * user activity.
	 */
	private ProductDetails mContext;
	private List<ProMoveBean> arr;
	/**
	 * Post image options: the same placeholder shows while loading and on failure, and results are
	 * cached in memory and on disk. RGB_565 uses two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options;
	/**
	 * Avatar options: the same caching, but a different placeholder and corners rounded with a
	 * 10-pixel radius.
	 */
	private DisplayImageOptions optionsround;

	public ProNoticeAdpter(Context context) {

		mLayout = LayoutInflater.from(context);
		// Throws ClassCastException if any context other than a ProductDetails activity is passed.
		mContext = (ProductDetails) context;
		arr = new ArrayList<ProMoveBean>();
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanwei3) //设置图片在下载期间显示的图片
		.showImageOnFail(R.drawable.zhanwei3) //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();//构建完成
		
		optionsround = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweiheand)
				.showImageOnFail(R.drawable.zhanweiheand)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10))// 圆角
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
	public void clearItems(){
		arr.clear();
		Log.e("chenLOG","arr.size()="+arr.size());
	}
	/**
	 * Appends to the current rows; callers clear first when replacing results.
	 */
	public void setData(List<ProMoveBean> keyarr){
		arr.addAll(keyarr);	
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder mHolder;
		Log.e("chenLOG",arr.size() + "");
		
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.notice_gridview_item, null);
			mHolder.notice_heard =(ImageView) convertView.findViewById(R.id.notice_heard);
			mHolder.move_image = (ImageView) convertView.findViewById(R.id.move_image);
			mHolder.move_content = (TextView) convertView.findViewById(R.id.move_content);
			mHolder.move_time = (TextView) convertView.findViewById(R.id.move_time);
			mHolder.move_name = (TextView) convertView.findViewById(R.id.move_name);
			mHolder.move_number = (TextView) convertView.findViewById(R.id.move_number);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		Log.d("chenLOG", "arr.get(position).getContent()=" + arr.get(position).getBroadcast_avatar());
		mHolder.move_content.setText(arr.get(position).getBroadcast_content());
		mHolder.move_name.setText(arr.get(position).getBroadcast_nickname());
		mHolder.move_time.setText(Util.getStrProTime(arr.get(position).getBroadcast_pub_time()));
		// For example, an image count of 3 shows as 共3图.
		mHolder.move_number.setText("共"+arr.get(position).getBroadcast_img_count()+"图");
		
		
		// A load starts only for a non-empty avatar URL; with an empty one the view is left as it
		// is.
		if(!arr.get(position).getBroadcast_avatar().equals("")){
			String urlId=arr.get(position).getBroadcast_avatar();
			ImageLoader.getInstance().displayImage(urlId, mHolder.notice_heard,optionsround);
		}
		
		
		if(!arr.get(position).getBroadcast_img_1_small().equals("")){
			String urlId=arr.get(position).getBroadcast_img_1_small();
			ImageLoader.getInstance().displayImage(urlId, mHolder.move_image,options);
		}
		
		
		
		// A fresh listener is set on every bind, so a recycled cell opens the page for the post
		// now at its position.
		mHolder.notice_heard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				//判断是商家uid还是普通用户uid
				int sales_uid=arr.get(position).getUid();
				
				// A positive uid is treated as a merchant and passed as a string under
				// "sales_uid". Zero or a negative uid goes to the user page with the post's
				// account_id instead.
				if(sales_uid>0){
					Intent intent = new Intent(mContext, LookMerchants.class);
					Bundle bundle = new Bundle();
					bundle.putString("sales_uid", arr.get(position).getUid()+"");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}else{
					Intent intent = new Intent(mContext, LookUser.class);
					Bundle bundle = new Bundle();
					bundle.putString("account_id", arr.get(position).getAccount_id());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
				
			}
		});

		return convertView;
	}

	/**
	 * Caches the cell's child views so they are looked up only when the cell is inflated.
	 */
	class Holder {
		ImageView notice_heard;
		ImageView move_image;
		TextView move_content;
		TextView move_time;
		TextView move_name;	
		TextView move_number;

	}

}
