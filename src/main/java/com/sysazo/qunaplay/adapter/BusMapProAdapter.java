/*
 * Lays products out two per list row for a BusMapActivity. setData copies the list and works out
 * the row count. getView fills a row's top half from product 2·position and its bottom half from
 * product 2·position+1, or hides the bottom half when that index runs past the list. Each half
 * shows a name, a whole-number price, a cached image and up to three keyword labels, and tapping a
 * half opens ProductDetails for that product. Before setData runs, getCount reports one row while
 * productData is null, so that row is inflated but not filled.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.BusMapActivity;
import com.sysazo.qunaplay.activity.ProductDetails;
import com.sysazo.qunaplay.bean.Product;

import java.util.ArrayList;

public class BusMapProAdapter extends BaseAdapter {
    /**
     * Cast from the constructor's Context, so this adapter can only be built with a
     * BusMapActivity; the click listeners use it to start the details screen.
     */
    private BusMapActivity context;
	/**
	 * options is passed for both product images; optionsround adds corners rounded with a radius
	 * of 10 through RoundedBitmapDisplayer.
	 */
	private DisplayImageOptions options ,optionsround;
	private LayoutInflater mLayout;
	private ArrayList<Product> productData;
	/**
	 * Row count returned by getCount: half the product count, rounded up. It starts at 1, and
	 * clearItems sets it to 0.
	 */
	private int sum = 1;

	
	public BusMapProAdapter(Context context) {
		mLayout = LayoutInflater.from(context);
		this.context =(BusMapActivity)context;
		
		// The placeholder shows while loading and on failure. Images are cached in memory and on
		// disk and decoded as RGB_565, which uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanwei2) // resource or drawable
		.showImageOnFail(R.drawable.zhanwei2) // resource or drawable 
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		optionsround = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanweiheand) // resource or drawable
		.showImageOnFail(R.drawable.zhanweiheand) // resource or drawable 
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
		.displayer(new RoundedBitmapDisplayer(10))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		return sum;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Empties the products and sets the row count to 0 without calling notifyDataSetChanged, so
	 * the list changes only once the caller notifies it.
	 */
	public void clearItems() {
		if (productData != null) {
			productData.clear();
		}
		sum = 0;
	}
	
	/**
	 * Replaces productData with a fresh copy of keyarr, so later changes to the caller's list
	 * don't reach this adapter. Rows are the product count divided by two, rounded up: 6 products
	 * give 3 rows, and 5 give 5/2+1 = 3 rows with the last bottom half empty. It does not call
	 * notifyDataSetChanged itself.
	 */
	public void setData(ArrayList<Product> keyarr){
		    productData=new ArrayList<Product>();
			productData.addAll(keyarr);
			if (productData != null) {
				if (productData.size()%2 == 0) {
					sum = productData.size()/2;
				} else {
					sum = productData.size()/2 + 1;
				}
			}else{
				sum = 1;
			}
	}
	
	/**
	 * Caches one inflated row's views so recycled rows skip findViewById. Fields ending in one or
	 * Fone belong to the top product, two or Ftwo to the bottom one, and each F layout wraps the
	 * label text of the same colour.
	 */
	class Holder{
		TextView classify_item_context_one;
		TextView classify_item_context_two;
		ImageView classify_item_img_one;
		ImageView classify_item_img_two;
		TextView classify_item_rmb_one;
		TextView classify_item_rmb_two;
		RelativeLayout item_top;
		RelativeLayout item_buttom;
		
		TextView classify_item_label_red_one;
		TextView classify_item_label_green_one;
		TextView classify_item_label_blue_one;
		
		LinearLayout classify_item_label_red_Fone;
		LinearLayout classify_item_label_green_Fone;
		LinearLayout classify_item_label_blue_Fone;
		
		TextView classify_item_label_red_two;
		TextView classify_item_label_green_two;
		TextView classify_item_label_blue_two;
		
		LinearLayout classify_item_label_red_Ftwo;
		LinearLayout classify_item_label_green_Ftwo;
		LinearLayout classify_item_label_blue_Ftwo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		// A null convertView means no row is free for reuse, so a new one is inflated and its
		// Holder stored as the tag; otherwise the Holder is read back from the recycled row.
		if(convertView == null){
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.bus_pro_item, null);
			mHolder.classify_item_img_one = (ImageView) convertView.findViewById(R.id.classify_item_img_one);
			mHolder.classify_item_context_one = (TextView) convertView.findViewById(R.id.classify_item_context_one);
			mHolder.classify_item_img_two = (ImageView) convertView.findViewById(R.id.classify_item_img_two);
			mHolder.classify_item_context_two = (TextView) convertView.findViewById(R.id.classify_item_context_two);
			
			mHolder.classify_item_rmb_one = (TextView) convertView.findViewById(R.id.classify_item_rmb_one);
			mHolder.classify_item_rmb_two = (TextView) convertView.findViewById(R.id.classify_item_rmb_two);
			
			mHolder.item_buttom =(RelativeLayout) convertView.findViewById(R.id.item_buttom);
			mHolder.item_top =(RelativeLayout) convertView.findViewById(R.id.item_top);
			
			mHolder.classify_item_label_red_one =(TextView) convertView.findViewById(R.id.classify_item_label_red_one);
			mHolder.classify_item_label_green_one =(TextView) convertView.findViewById(R.id.classify_item_label_green_one);
			mHolder.classify_item_label_blue_one =(TextView) convertView.findViewById(R.id.classify_item_label_blue_one);
			
			
			mHolder.classify_item_label_red_Fone =(LinearLayout) convertView.findViewById(R.id.classify_item_label_red_Fone);
			mHolder.classify_item_label_green_Fone =(LinearLayout) convertView.findViewById(R.id.classify_item_label_green_Fone);
			mHolder.classify_item_label_blue_Fone =(LinearLayout) convertView.findViewById(R.id.classify_item_label_blue_Fone);
			
			mHolder.classify_item_label_red_two =(TextView) convertView.findViewById(R.id.classify_item_label_red_two);
			mHolder.classify_item_label_green_two =(TextView) convertView.findViewById(R.id.classify_item_label_green_two);
			mHolder.classify_item_label_blue_two =(TextView) convertView.findViewById(R.id.classify_item_label_blue_two);
			
			mHolder.classify_item_label_red_Ftwo =(LinearLayout) convertView.findViewById(R.id.classify_item_label_red_Ftwo);
			mHolder.classify_item_label_green_Ftwo =(LinearLayout) convertView.findViewById(R.id.classify_item_label_green_Ftwo);
			mHolder.classify_item_label_blue_Ftwo =(LinearLayout) convertView.findViewById(R.id.classify_item_label_blue_Ftwo);
			
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder) convertView.getTag();
		}
		
		
		if (productData != null) {
		   // The top half always takes the even index: row 0 uses products 0 and 1, and row 2 uses
		   // 4 and 5.
		   Product pro_one= productData.get(position*2);
		   mHolder.classify_item_context_one.setText(pro_one.getProduct_name());
		    // Keeps only the text before the first dot, so "128.00" shows as ￥128 and "9.99" as
		    // ￥9, with no rounding.
		    mHolder.classify_item_rmb_one.setText("￥"+pro_one.getSale_price().split("\\.")[0]);
		    ImageLoader.getInstance().displayImage(pro_one.getProduct_image(), mHolder.classify_item_img_one,options);	
	  
			String key =productData.get(position*2).getBt_keywords();
			Log.i("phpp", key);
		    // Keywords are separated by |, and split drops trailing empty pieces, so "a|b|" yields
		    // two labels. An empty string yields one empty piece, which still shows the red label
		    // with no text.
		    String[] keyarr = key.split("\\|");
		    // All three labels are hidden first because a recycled row may still show labels from
		    // its earlier product. The loop then shows one label per piece, in the order red,
		    // green, blue, and ignores any piece after the third.
		    mHolder.classify_item_label_red_Fone.setVisibility(View.GONE);
		    mHolder.classify_item_label_green_Fone.setVisibility(View.GONE);
		    mHolder.classify_item_label_blue_Fone.setVisibility(View.GONE);
		    for (int i = 0; i < keyarr.length; i++) {
				if (i==0) {
				    mHolder.classify_item_label_red_Fone.setVisibility(View.VISIBLE);
					mHolder.classify_item_label_red_one.setText(keyarr[i]);
				}else if(i==1){
					mHolder.classify_item_label_green_Fone.setVisibility(View.VISIBLE);
					mHolder.classify_item_label_green_one.setText(keyarr[i]);
				}
				else if(i==2){
					mHolder.classify_item_label_blue_Fone.setVisibility(View.VISIBLE);
					mHolder.classify_item_label_blue_one.setText(keyarr[i]);;
				}	
			}
			final String proudect_id =pro_one.getProduct_id();
			// The listener captures this product's id in a final local, so a tap opens
			// ProductDetails with that id and the fixed cat_id string "29". Each rebind of the row
			// sets a new listener.
			mHolder.item_top.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				    Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("proudect_id", proudect_id);
					bundle.putString("cat_id","29");
					intent.setClass(context, ProductDetails.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			
		// True when index 2·position+1 exists. With 5 products, row 2 checks 4 >= 5, which fails,
		// so the bottom half is hidden.
		if (productData.size()-1>=position*2+1) {
		 mHolder.item_buttom.setVisibility(View.VISIBLE);
		 Product pro_two= productData.get(position*2+1);
		 mHolder.classify_item_context_two.setText(pro_two.getProduct_name());
		 mHolder.classify_item_rmb_two.setText("￥"+pro_two.getSale_price().split("\\.")[0]);
		 ImageLoader.getInstance().displayImage(pro_two.getProduct_image(), mHolder.classify_item_img_two,options);

		 String key_two =productData.get(position*2+1).getBt_keywords();
		 String[] keyarr_two = key_two.split("\\|");
		 // Reset as in the top half, so labels from a recycled row's earlier bottom product don't
		 // linger.
		 mHolder.classify_item_label_red_Ftwo.setVisibility(View.GONE);
		 mHolder.classify_item_label_green_Ftwo.setVisibility(View.GONE);
		 mHolder.classify_item_label_blue_Ftwo.setVisibility(View.GONE);
		 for (int i = 0; i < keyarr_two.length; i++) {
				if (i==0) {
					mHolder.classify_item_label_red_Ftwo.setVisibility(View.VISIBLE);
					mHolder.classify_item_label_red_two.setText(keyarr_two [i]);
				}else if(i==1){
					mHolder.classify_item_label_green_Ftwo.setVisibility(View.VISIBLE);
					mHolder.classify_item_label_green_two.setText(keyarr_two[i]);
				}
				else if(i==2){
					mHolder.classify_item_label_blue_Ftwo.setVisibility(View.VISIBLE);
					mHolder.classify_item_label_blue_two.setText(keyarr_two[i]);;
				}	
			}
		  final String proudect_id_two =pro_two.getProduct_id();
		  mHolder.item_buttom.setOnClickListener(new View.OnClickListener() {
			
				@Override
			public void onClick(View v) {
			    Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("proudect_id", proudect_id_two);
				bundle.putString("cat_id","29");
				intent.setClass(context, ProductDetails.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
				}
			});
		  
		}else{
			// INVISIBLE rather than GONE, so the bottom half keeps its space in the row layout.
			mHolder.item_buttom.setVisibility(View.INVISIBLE);
		}
			
		}	
		return convertView;
	}

}
