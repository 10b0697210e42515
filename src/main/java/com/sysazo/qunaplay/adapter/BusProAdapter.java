/*
 * Shows one product per list row for a BusActivity, reading straight from the list passed to the
 * constructor. getView fills the name, the price trimmed by Util.subZeroAndDot, up to three
 * keyword tags, a group label and the image. It also shows the distance in kilometres from the
 * coordinates in GlobalConstants to the product's, computed by calculateJWD. setData appends and
 * refreshes the list, while clearItems empties it without a refresh.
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
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.BusActivity;
import com.sysazo.qunaplay.bean.Product;
import com.sysazo.qunaplay.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BusProAdapter extends BaseAdapter {
    private BusActivity context;
	private DisplayImageOptions options ;
	private LayoutInflater mLayout;
	/**
	 * This is the caller's list itself, not a copy, so clearItems and setData change the caller's
	 * data too.
	 */
	private ArrayList<Product> arr;
	
	public BusProAdapter(Context context,ArrayList<Product> arrr) {
		mLayout = LayoutInflater.from(context);
		this.arr = arrr;
		// Throws ClassCastException unless the context is a BusActivity.
		this.context =(BusActivity)context;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanwei4) // resource or drawable
		.showImageOnFail(R.drawable.zhanwei4) // resource or drawable 
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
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
	}
	
	/**
	 * Appends rather than replaces. To replace the data, call clearItems first; the
	 * notifyDataSetChanged here also covers that clear.
	 */
	public void setData(ArrayList<Product> keyarr){
			arr.addAll(keyarr);
			notifyDataSetChanged();
	}
	
	class Holder{
		ImageView bus_big;
		TextView bus_name_text;
		TextView bus_rmb;
		TextView tag_red;
		TextView tag_green;
		TextView tag_blue;
		TextView juli;
		TextView seckilling_all;
		TextView bus_yishou;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if(convertView == null){
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.bus_product_item, null);
			mHolder.bus_big = (ImageView) convertView.findViewById(R.id.bus_big);
			mHolder.seckilling_all = (TextView) convertView.findViewById(R.id.seckilling_all);
			mHolder.bus_name_text = (TextView) convertView.findViewById(R.id.bus_name_text);
			mHolder.bus_rmb = (TextView) convertView.findViewById(R.id.bus_rmb);
			mHolder.tag_blue = (TextView) convertView.findViewById(R.id.tag_blue);
			mHolder.tag_green = (TextView) convertView.findViewById(R.id.tag_green);
			mHolder.tag_red = (TextView) convertView.findViewById(R.id.tag_red);
			mHolder.bus_yishou = (TextView) convertView.findViewById(R.id.bus_yishou);
			mHolder.juli = (TextView) convertView.findViewById(R.id.juli);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.bus_name_text.setText(arr.get(position).getProduct_name());
		mHolder.bus_rmb.setText("￥"+Util.subZeroAndDot(arr.get(position).getSale_price()));
		String key =arr.get(position).getBt_keywords();
		
		String[] keyarr = key.split("\\|");
		// Tags are hidden before the branches below because a recycled row may still carry tags
		// from another product.
		mHolder.tag_red.setVisibility(View.GONE);
		mHolder.tag_green.setVisibility(View.GONE);
		mHolder.tag_blue.setVisibility(View.GONE);
		
		for (int i = 0; i < keyarr.length; i++) {
			Log.i("chenLOG", "key+------------------------------------------------------==="+keyarr[i]);
		}
		// Splitting on | gives one piece per tag. An empty keyword string gives a single empty
		// piece, which leaves every tag hidden, and four or more pieces match no branch, so no tag
		// shows.
		if (keyarr.length==1) {
			if (!keyarr[0].equals("")) {
				mHolder.tag_red.setVisibility(View.VISIBLE);
				mHolder.tag_red.setText(keyarr[0]+"");
			}
		}else if(keyarr.length==2) {
			mHolder.tag_red.setVisibility(View.VISIBLE);
			mHolder.tag_red.setText(keyarr[0]+"");
			mHolder.tag_green.setVisibility(View.VISIBLE);
			mHolder.tag_green.setText(keyarr[1]+ "");
			
		}else if (keyarr.length==3) {
			mHolder.tag_red.setVisibility(View.VISIBLE);
			mHolder.tag_red.setText(keyarr[0] + "");
			mHolder.tag_green.setVisibility(View.VISIBLE);
			mHolder.tag_green.setText(keyarr[1]+ "");
			mHolder.tag_blue.setVisibility(View.VISIBLE);
			mHolder.tag_blue.setText(keyarr[2] + "");
		}
		mHolder.bus_yishou.setText(arr.get(position).getBts_name()+"集合");
		String url =arr.get(position).getProduct_image();
		ImageLoader.getInstance().displayImage(url, mHolder.bus_big,options);	
		arr.get(position).getService_avatar();
		double East = 0,North = 0;
		// If either coordinate is null or not a number, the exception is swallowed and that value
		// stays 0, so the distance is measured to that default.
		try {
			East = Double.parseDouble(arr.get(position).getEast_longitude());
			North = Double.parseDouble(arr.get(position).getNorth_latitude());
		} catch (Exception e) {}
		// calculateJWD returns metres, so dividing by 1000 gives kilometres, and the format keeps
		// one decimal: 111198 m shows as 111.2km.
		double x = calculateJWD(GlobalConstants.MYLONGITUDE, GlobalConstants.MYLATITUDE, East, North) / 1000;// 距离
		DecimalFormat df = new DecimalFormat("######0.0");
		mHolder.juli.setText(df.format(x)+"km");
		return convertView;
	}

	
	// 计算两点之间的距离
	private static final double EARTH_RADIUS = 6.371229E06;// 地球半径
	/**
	 * Haversine great-circle distance in metres between two points given as longitude then
	 * latitude in degrees: 2·asin(√(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2))) times
	 * EARTH_RADIUS. Two points one degree of latitude apart on one meridian give 0.0174533 rad,
	 * about 111198.9 m.
	 */
	private double calculateJWD(double lng_a, double lat_a, double lng_b, double lat_b) {
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long, so dividing by the int 10000 is integer division, and the
		// result drops to whole metres: 111198.9 m becomes 111198.
		s = Math.round(s * 10000) / 10000;
		return s;
	}
}
