/*
 * Shows one product per list row for a category, keeping each position's row view in lmap instead
 * of recycling convertView. getView fills the name, the trimmed price, monthly sales, up to three
 * keyword tags, the image and the distance in kilometres to the coordinates in GlobalConstants.
 * Tapping a row opens ProductDetails with the category id, product id and sales_uid. setData
 * appends without notifying the list, and clearItems empties both the products and lmap.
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.ProductDetails;
import com.sysazo.qunaplay.bean.Product;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.RoundAngleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ClassifyAdpter extends BaseAdapter {

	private Context context;
	private String cat_id;
	private DisplayImageOptions options;
	private LayoutInflater mLayout;
	/**
	 * This is the caller's list, shared rather than copied; clearItems and setData change it in
	 * place.
	 */
	private ArrayList<Product> arr;
	/**
	 * Maps a position to the row view built for it. Entries stay until clearItems runs, so one
	 * view is kept for every position shown so far.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	
	public ClassifyAdpter(Context context,ArrayList<Product> arrr,String cat_id) {
		mLayout = LayoutInflater.from(context);
		this.arr = arrr;
		this.context = context;
		this.cat_id = cat_id;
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
		lmap.clear();
	}
	
	/**
	 * Appends to the shared list without calling notifyDataSetChanged, so the caller must refresh
	 * the list.
	 */
	public void setData(ArrayList<Product> keyarr){
			arr.addAll(keyarr);
			
	}
	class Holder{
		
		RoundAngleImageView classify_item_img;
		TextView classify_item_context;
		TextView classify_item_rmb;
		TextView classify_item_yishou;
		TextView bus_yishou;
		TextView juli;
		TextView tag_red;
		TextView tag_green;
		TextView tag_blue;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("chenLOG",arr.size()+"");
		final Holder mHolder;
		// Copied into a final local so the click listener can look up the product at this index
		// when tapped.
		final int shu = position;
		// Views are cached per position instead of reusing convertView
		if(lmap.get(position) == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.classify_item, null);
			mHolder.classify_item_img = (RoundAngleImageView) convertView.findViewById(R.id.classify_item_img);
			mHolder.classify_item_context = (TextView) convertView.findViewById(R.id.classify_item_context);
			mHolder.classify_item_rmb = (TextView) convertView.findViewById(R.id.classify_item_rmb);
			mHolder.classify_item_yishou = (TextView) convertView.findViewById(R.id.classify_item_yishou);
			mHolder.tag_blue = (TextView) convertView.findViewById(R.id.tag_blue);
			mHolder.tag_green = (TextView) convertView.findViewById(R.id.tag_green);
			mHolder.tag_red = (TextView) convertView.findViewById(R.id.tag_red);
			mHolder.bus_yishou = (TextView) convertView.findViewById(R.id.bus_yishou);
			mHolder.juli = (TextView) convertView.findViewById(R.id.juli);
			// Stored before being filled, so later calls for this position reuse this view and
			// only rebind its content.
			lmap.put(position, convertView);
			convertView.setTag(mHolder);
		}else{
			convertView = lmap.get(position);
			mHolder = (Holder) convertView.getTag();
		}
		
		mHolder.classify_item_context.setText(arr.get(position).getProduct_name());
		mHolder.classify_item_rmb.setText("￥"+Util.subZeroAndDot(arr.get(position).getSale_price()));
		// Monthly sales add real and virtual counts: 12 real and 30 virtual display as 42.
		int Virtual_sales_count = arr.get(position).getVirtual_sales_count();
		mHolder.classify_item_yishou.setText("月销售"+(arr.get(position).getReal_sales_count()+Virtual_sales_count)+"笔");
		String url =arr.get(position).getProduct_image();
		
		
		
		// Pieces between | become tags in red, green, blue order. A single empty piece, from an
		// empty keyword string, makes no tag visible, and neither do four or more pieces.
		String[] key = arr.get(position).getBt_keywords().split("\\|");
		if (key.length==1) {
			if (!key[0].equals("")) {
				mHolder.tag_red.setVisibility(View.VISIBLE);
				mHolder.tag_red.setText(key[0]+"");
			}
		}else if(key.length==2) {
			mHolder.tag_red.setVisibility(View.VISIBLE);
			mHolder.tag_red.setText(key[0]+"");
			mHolder.tag_green.setVisibility(View.VISIBLE);
			mHolder.tag_green.setText(key[1]+ "");
			
		}else if (key.length==3) {
			mHolder.tag_red.setVisibility(View.VISIBLE);
			mHolder.tag_red.setText(key[0] + "");
			mHolder.tag_green.setVisibility(View.VISIBLE);
			mHolder.tag_green.setText(key[1]+ "");
			mHolder.tag_blue.setVisibility(View.VISIBLE);
			mHolder.tag_blue.setText(key[2] + "");
		}
		
		
		// An empty URL skips loading and leaves the image view as it was. A URL shorter than 10
		// characters shows a long Toast containing it instead of loading.
		if (!url.equals("")) {
			
			Log.e("chenLOG", "专题==="+url);
			if (url.length()<10) {
				Toast.makeText(context, "图片链接错误"+url, Toast.LENGTH_LONG).show();
			}else {
				getImage(mHolder.classify_item_img, url);
			}
				
			
		}
		// The listener reads arr when tapped, not when bound, so it opens whatever product is at
		// this index at that moment.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("cat_id",cat_id);
				bundle.putString("proudect_id", arr.get(shu).getProduct_id());
				bundle.putString("sales_uid", arr.get(shu).getSales_uid());
				intent.setClass(context, ProductDetails.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		double East = 0,North = 0;
		// A null or unparsable coordinate leaves 0 in place, because parseDouble's exception is
		// swallowed.
		try {
			East = Double.parseDouble(arr.get(position).getEast_longitude());
			North = Double.parseDouble(arr.get(position).getNorth_latitude());
		} catch (Exception e) {}
		// Converts metres to kilometres and shows one decimal with the unit text appended: 111198
		// m shows as 111.2.
		double x = calculateJWD(GlobalConstants.MYLONGITUDE, GlobalConstants.MYLATITUDE, East, North) / 1000;// 距离
		DecimalFormat df = new DecimalFormat("######0.0");
		mHolder.juli.setText(df.format(x)+" 公里");
		return convertView;
	}

	/**
	 * Loads through the shared ImageLoader with this adapter's options: a placeholder while
	 * loading and on failure, memory and disk caching, and RGB_565 decoding.
	 */
	public void getImage(ImageView view,String url){
		ImageLoader.getInstance().displayImage(url, view,options);
	}
	
	// 计算两点之间的距离
	private static final double EARTH_RADIUS = 6.371229E06;// 地球半径
	/**
	 * Haversine distance between two points given as longitude then latitude in degrees, in metres
	 * on a sphere of radius EARTH_RADIUS. The round-then-integer-divide step cuts the result to
	 * whole metres, so 111198.9 m gives 111198.
	 */
	private double calculateJWD(double lng_a, double lat_a, double lng_b, double lat_b) {
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000;
		return s;
	}
	
}
