/*
 * Fills a list of flash-sale rows with product and seller images, prices, stock and a start time,
 * and runs a countdown for each sale. getView puts each row into one of four states, checked in
 * order: no total stock, no stock left, already started, or counting down. Timers and their last
 * remaining milliseconds are kept in two GlobalConstants maps keyed by seckill id, so a timer
 * outlives the row it was built for and a rebuilt row resumes from the last tick. Before a new
 * timer is stored, any older timer for that id is cancelled, so at most one timer runs per sale.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.SeckillingBean;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.RushBuyCountDownTimerView;

import java.util.ArrayList;

public class SeckillingAdapter extends BaseAdapter{
	private ArrayList<SeckillingBean> arr;
	private LayoutInflater mLayout;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsround;

	/**
	 * Keeps the caller's list itself, so clearItems and setData change that same list. Two image
	 * option sets are built once: a plain one for the product picture and a rounded one with
	 * corner radius 10 for the avatar.
	 */
	public SeckillingAdapter(Context context,   ArrayList<SeckillingBean> arr){
		mLayout = LayoutInflater.from(context);
		this.arr=arr;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei2)
				.showImageOnFail(R.drawable.zhanwei2).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		optionsround= new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanweiheand)
		.showImageOnFail(R.drawable.zhanweiheand).cacheInMemory(true)
		.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).bitmapConfig(Bitmap.Config.RGB_565)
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
	/**
	 * Neither this nor setData notifies the list view, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void clearItems(){
		arr.clear();
	}
	public void setData(ArrayList<SeckillingBean> keyarr){
		arr.addAll(keyarr);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("appLOG", arr.size()+"");
		final Holder mHolder;
			// Each call inflates a fresh row and holder without reusing convertView, so every
			// timer callback writes into the row it was built with.
			mHolder=new Holder();
			convertView=mLayout.inflate(R.layout.seckilling_item, null);
			mHolder.timerView = (RushBuyCountDownTimerView)convertView.findViewById(R.id.timerView);
			mHolder.seckilling_big = (ImageView) convertView.findViewById(R.id.seckilling_big);
			mHolder.seckilling_header = (ImageView) convertView.findViewById(R.id.seckilling_header);
			mHolder.start_time = (TextView) convertView.findViewById(R.id.start_time);
			mHolder.seckilling_all = (TextView) convertView.findViewById(R.id.seckilling_all);
			mHolder.seckilling_name_text = (TextView) convertView.findViewById(R.id.seckilling_name_text);
			mHolder.seckilling_name_id = (TextView) convertView.findViewById(R.id.seckilling_name_id);
			mHolder.seckilling_rmb = (TextView) convertView.findViewById(R.id.seckilling_rmb);
			mHolder.seckilling_rmb_lose = (TextView) convertView.findViewById(R.id.seckilling_rmb_lose);
			mHolder.seckilling_begin = (TextView) convertView.findViewById(R.id.seckilling_begin);
			mHolder.seck_sell_out = (LinearLayout) convertView.findViewById(R.id.seck_sell_out);
		
		// An empty avatar or product URL skips loading and leaves the layout's own image in place.
		if (!arr.get(position).getService_avatar().equals("")) {
			String url = arr.get(position).getService_avatar();
			ImageLoader.getInstance().displayImage(url, mHolder.seckilling_header,
					optionsround);
		}
		if (!arr.get(position).getProduct_img().equals("")) {
			String url = arr.get(position).getProduct_img();
			ImageLoader.getInstance().displayImage(url, mHolder.seckilling_big,
					options);
		}
		mHolder.seckilling_name_text.setText(arr.get(position).getProduct_name());
		mHolder.seckilling_all.setText("共"+arr.get(position).getTotal_stock()+"份");
		mHolder.seckilling_name_id.setText(arr.get(position).getSales_uname());
		mHolder.seckilling_rmb.setText("秒杀价:￥"+Util.subZeroAndDot(arr.get(position).getSeckill_price()));
		mHolder.seckilling_rmb_lose.setText(" 原价:￥"+"  "+Util.subZeroAndDot(arr.get(position).getSale_price())+" ");
		mHolder.seckilling_rmb_lose.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
		mHolder.start_time.setText(Util.getStrTimeTimeSeck(arr.get(position).getStart_time()+"")+"开抢!");
		final long startTime =arr.get(position).getStart_time(); //开抢时间
		arr.get(position).getEnd_time();
		long timeServer = arr.get(position).getTime(); //服务器时间
		
		// Stock checks come before the time check, so a sold-out sale shows the overlay even after
		// its start time. Only the second case, left_stock equal to the string "0", also cancels
		// the sale's stored timer.
		if(arr.get(position).getTotal_stock()<=0){ //全部售完
			mHolder.seck_sell_out.getBackground().setAlpha(170);//0~255透明度值
			mHolder.seck_sell_out.setVisibility(View.VISIBLE);
		}else if (arr.get(position).getLeft_stock().equals("0")){ //已抢光
			mHolder.seck_sell_out.getBackground().setAlpha(170);//0~255透明度值
			mHolder.seck_sell_out.setVisibility(View.VISIBLE);
			if(GlobalConstants.mCountDownTimerMap.get(arr.get(position).getSeckill_id()) !=null){
				GlobalConstants.mCountDownTimerMap.get(arr.get(position).getSeckill_id()).cancel();
			}
		}else if((startTime<timeServer)&&(arr.get(position).getTotal_stock()>0)&&(arr.get(position).getStatus().equals("1"))){ //已经开始抢了
			mHolder.seckilling_begin.setVisibility(View.VISIBLE);
			if(GlobalConstants.mCountDownTimerMap.get(arr.get(position).getSeckill_id()) !=null){
				GlobalConstants.mCountDownTimerMap.get(arr.get(position).getSeckill_id()).cancel();
			}
		}else{ //时间倒计时未开始抢
			// The start and server times are treated as seconds and the gap is turned into
			// milliseconds. For example, start 1000 and server 940 give 60 × 1000 = 60000 ms to
			// count down.
			long cha=(startTime-timeServer)*1000;
			
			final String seckillingId = arr.get(position).getSeckill_id();
			// A remembered remaining time takes priority over the server-based gap, so a rebuilt
			// row continues from the last tick instead of restarting.
			if(GlobalConstants.mRemainTimeMap.get(seckillingId) != null){
				if(GlobalConstants.mRemainTimeMap.get(seckillingId) != null){
					
					long remainTime = GlobalConstants.mRemainTimeMap.get(seckillingId);
					
					// The old timer is cancelled first; otherwise its ticks would keep writing to
					// an earlier row.
					if(GlobalConstants.mCountDownTimerMap.get(seckillingId) != null){
						GlobalConstants.mCountDownTimerMap.get(seckillingId).cancel();
					}
					// Ticks once a second. onTick redraws the clock and saves the remaining time
					// so the next rebuild can resume, and onFinish shows the started label.
					CountDownTimer mCountDownTimerThirds = new CountDownTimer(remainTime, 1000){
						@Override
						public void onTick(long millisUntilFinished) {
							formatDuring(millisUntilFinished,mHolder.timerView);
							GlobalConstants.mRemainTimeMap.put(seckillingId, millisUntilFinished);
						}
						@Override
						public void onFinish() {
							mHolder.seckilling_begin.setVisibility(View.VISIBLE);
						}
					}.start();
					
					GlobalConstants.mCountDownTimerMap.put(seckillingId, mCountDownTimerThirds);
					
					
				}
			}else if(GlobalConstants.mRemainTimeMap.get(seckillingId) == null){
				
				if(GlobalConstants.mCountDownTimerMap.get(seckillingId) != null){
					GlobalConstants.mCountDownTimerMap.get(seckillingId).cancel();
				}
				
				// This is the first countdown for this sale, built from the server-based gap; its
				// ticks fill mRemainTimeMap for later rebuilds.
				CountDownTimer mCountDownTimerThird = new CountDownTimer(cha, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						formatDuring(millisUntilFinished, mHolder.timerView);
						GlobalConstants.mRemainTimeMap.put(seckillingId, millisUntilFinished);
					}
					@Override
					public void onFinish() {
						mHolder.seckilling_begin.setVisibility(View.VISIBLE);
					}
				}.start();
				
				GlobalConstants.mCountDownTimerMap.put(seckillingId, mCountDownTimerThird);
			
			}
		}
		
		
		
		return convertView;
	}
	/**
	 * Splits milliseconds into whole days, hours, minutes and seconds using division and
	 * remainder. For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
	 */
	public void formatDuring(long mss, RushBuyCountDownTimerView timerView) {
		//秒杀
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		timerView.setTime(days, hours, minutes, seconds);
		
	}
	/**
	 * The timer callbacks capture this holder, so they can still update the row's views after
	 * getView returns.
	 */
	class Holder {
		 ImageView seckilling_big;
		ImageView seckilling_header;
		TextView start_time;
		TextView seckilling_all;
		TextView seckilling_name_text;
		TextView seckilling_name_id;
		TextView seckilling_rmb;
		TextView seckilling_rmb_lose;
		TextView seckilling_begin;
		RushBuyCountDownTimerView timerView;
		LinearLayout seck_sell_out;
	}
}
