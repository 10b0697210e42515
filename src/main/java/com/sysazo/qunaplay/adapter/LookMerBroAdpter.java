/*
 * Binds a list of LookUserBean posts to look_mer_item rows, showing each post's text, its praise,
 * reply and product counts, a thumbnail loaded through Universal Image Loader, and a day header.
 * The constructor records today's day of month, year and two-digit month once. getView compares
 * those values with the post's publication time, split into parts by Util, to label the header
 * "今天" (today), "昨天" (yesterday) or a formatted date. The header is shown on the first row and on
 * every row whose date string differs from the row above, so posts of one day share a header only
 * when they are adjacent. Callers fill the list with setData, which appends, and empty it with
 * clearItems.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.LookUserBean;
import com.sysazo.qunaplay.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LookMerBroAdpter extends BaseAdapter {

	private LayoutInflater mLayout;
	private DisplayImageOptions options;
	private SimpleDateFormat formatter;
	/**
	 * Today's day of month as formatted by "d" (no leading zero), compared as a string with each
	 * post's day and parsed as an int for the yesterday check.
	 */
	private String str;
	private SimpleDateFormat formatteryear;
	private SimpleDateFormat formattermuch;
	private String stryear;
	private String strM;
	/**
	 * Taken once in the constructor, so every label is relative to the day the adapter was built,
	 * not the day a row is drawn.
	 */
	private Date curDate;
	private ArrayList<String> list;

	/**
	 * Backing rows; owned by the adapter and only changed through setData and clearItems.
	 */
	private ArrayList<LookUserBean> arr;

	public LookMerBroAdpter(Context context) {

		mLayout = LayoutInflater.from(context);
		arr = new ArrayList<LookUserBean>();
		 options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.zhanwei3)
					.showImageOnFail(R.drawable.zhanwei3).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		list = new ArrayList<String>();
		curDate = new Date(System.currentTimeMillis());

		formatter = new SimpleDateFormat("d");
		str = formatter.format(curDate);

		formatteryear = new SimpleDateFormat("y");
		stryear = formatteryear.format(curDate);

		formattermuch = new SimpleDateFormat("MM");
		strM = formattermuch.format(curDate);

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

	}

	public void setData(ArrayList<LookUserBean> keyarr) {
		// Appends rather than replaces, so a full reload needs clearItems first.
		arr.addAll(keyarr);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every view in the holder that can differ between posts must be set
		// on every call, including header visibility and the image.
		Holder mHolder = null;

		Log.e("chenLOG", arr.size() + "");

		if (convertView == null) {
			mHolder = new Holder();
			// 加载listitem视图
			convertView = mLayout.inflate(R.layout.look_mer_item, null);
			// 获取视图内图片的句柄
			mHolder.user_image = (ImageView) convertView
					.findViewById(R.id.user_image);
			// 获取视图内标题的句柄
			mHolder.user_text = (TextView) convertView
					.findViewById(R.id.user_text);

			mHolder.zan_text = (TextView) convertView
					.findViewById(R.id.zan_text);
			mHolder.comment_text = (TextView) convertView
					.findViewById(R.id.comment_text);
			mHolder.line_text = (TextView) convertView
					.findViewById(R.id.line_text);
			mHolder.look_user_days = (TextView) convertView
					.findViewById(R.id.look_user_days);
			 mHolder.look_days = (RelativeLayout)convertView.findViewById(R.id.look_days);

			// 将数据绑定到视图上
			convertView.setTag(mHolder);
		} else {

			mHolder = (Holder) convertView.getTag();
		}

		// The four strings come from the same pub_time: timenew is the full date used to group
		// rows, and the others are the day, year and month compared with today's values.
		String timenew = Util.getStrTime(arr.get(position).getPub_time());
		String timeLoad = Util.getStrTimeDay(arr.get(position).getPub_time());
		String timeyear = Util.getStrTimeYear(arr.get(position).getPub_time());
		String timeM = Util.getMonth(timenew);
		
		
		// With a single post the header is always shown; position 0 is handled again below with
		// the same labels.
		if(arr.size()==1){
			mHolder.look_days.setVisibility(View.VISIBLE);
			if(stryear.equals(timeyear) && strM.equals(timeM) && timeLoad.equals(str)){
				mHolder.look_user_days.setText("今天");
			}else if(stryear.equals(timeyear) && strM.equals(timeM) && (Integer.parseInt(str)-Integer.parseInt(timeLoad))==1){
				mHolder.look_user_days.setText("昨天");
			}else if(stryear.equals(timeyear) && strM.equals(timeM) && (Integer.parseInt(stryear)-Integer.parseInt(timeyear))>=1){
				mHolder.look_user_days.setText(Util.getStrTime(arr.get(position).getPub_time()));
			}else {
				mHolder.look_user_days.setText(Util.getStrTimeMus(arr
						.get(position).getPub_time()));
			}
		}
		 
		
		list.add(timenew);
		
		
		// A row hides its header when the previous post formats to the same date string, so a run
		// of same-day posts shows one header on its first row.
		if(position > 0 && Util.getStrTime(arr.get(position - 1).getPub_time()).equals(timenew)){ 
			list.add(timenew);
			mHolder.look_days.setVisibility(View.GONE);
		}else{ 
			list.clear();
			list.add(timenew);
			mHolder.look_days.setVisibility(View.VISIBLE);
			if(stryear.equals(timeyear) && strM.equals(timeM) && timeLoad.equals(str)){
				mHolder.look_user_days.setText("今天");
			}else if(stryear.equals(timeyear) && strM.equals(timeM) && (Integer.parseInt(str)-Integer.parseInt(timeLoad))==1){
				mHolder.look_user_days.setText("昨天");
			}else if((Integer.parseInt(stryear)-Integer.parseInt(timeyear))>=1){
				mHolder.look_user_days.setText(Util.getStrTime(arr
						.get(position).getPub_time()));
			}else {
				mHolder.look_user_days.setText(Util.getStrTimeMus(arr
						.get(position).getPub_time()));
			}
			
		} 
		

		
		// The first row always shows its header, because no row sits above it.
		if(position==0){
			mHolder.look_days.setVisibility(View.VISIBLE);
			if(stryear.equals(timeyear) && strM.equals(timeM) && timeLoad.equals(str)){
				mHolder.look_user_days.setText("今天");
			}else if(stryear.equals(timeyear) && strM.equals(timeM) && (Integer.parseInt(str)-Integer.parseInt(timeLoad))==1){
				mHolder.look_user_days.setText("昨天");
			}else if((Integer.parseInt(stryear)-Integer.parseInt(timeyear))>=1){
				mHolder.look_user_days.setText(Util.getStrTime(arr
						.get(position).getPub_time()));
			}else {
				mHolder.look_user_days.setText(Util.getStrTimeMus(arr
						.get(position).getPub_time()));
			}
		}
		
 

		mHolder.user_text.setText(arr.get(position).getContent());
		mHolder.zan_text.setText(arr.get(position).getPraise_count());
		mHolder.comment_text.setText(arr.get(position).getReply_count());
		mHolder.line_text.setText(arr.get(position).getProduct_count());

		// An empty small-image URL means no thumbnail for this post.
		if (!arr.get(position).getImg_1_small().equals("")) {
			String urlId = arr.get(position).getImg_1_small();
			
			getImage(mHolder.user_image,urlId);

		} else {
			// Cancelling first stops an earlier load for a recycled view from filling in another
			// post's image after it has been cleared.
			ImageLoader.getInstance().cancelDisplayTask(mHolder.user_image);
			mHolder.user_image.setImageDrawable(null);
		}

		return convertView;
	}
	
	public void getImage(ImageView image,String newImageUrl)
	{
		ImageLoader.getInstance().displayImage(newImageUrl,
				image, options);
	}

	/**
	 * Caches the child views so findViewById runs only when a row is first inflated.
	 */
	class Holder {
		ImageView user_image;
		TextView user_text;
		TextView zan_text;
		TextView comment_text;
		TextView line_text;
		View days_line;
		TextView look_user_days;
		RelativeLayout look_days;
	}

}
