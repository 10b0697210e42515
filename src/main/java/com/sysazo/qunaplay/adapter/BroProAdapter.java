/*
 * Adapts a list of products tied to a broadcast line for a list view; each row shows name, price,
 * product image and a marker image. The marker is photoshow when the product id appears in the id
 * list from setlineArrData, otherwise photokong. setSelect(1) forces photokong on every row. The
 * list passed to the constructor is kept by reference, so setData and clearItems also change the
 * caller's list.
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
import com.sysazo.qunaplay.bean.BrocastLineProcast;

import java.util.ArrayList;

public class BroProAdapter extends BaseAdapter {
	private LayoutInflater mLayout;
	private ArrayList<BrocastLineProcast> arr;
	/**
	 * Starts empty. setlineArrData may replace it with null, which getView checks for.
	 */
	ArrayList<String> linarr = new ArrayList<String>();
	/**
	 * Defaults to 0; only the value 1 changes how rows are drawn.
	 */
	private int seletct;
	public BroProAdapter(Context context, ArrayList<BrocastLineProcast> keyarr) {
		mLayout = LayoutInflater.from(context);
		this.arr =  keyarr;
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
		Log.e("chenLOG", "arr.size()="+arr.size());
	}

	public void setData(ArrayList<BrocastLineProcast> keyarr) {
		arr.addAll(keyarr);
	}
	public void setlineArrData(ArrayList<String> arr) {
		this.linarr = arr;
	}
	public void setSelect(int pos){
		seletct = pos;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("chenLOG", arr.size() + "");
		Holder mHolder;
		// Views are looked up once per inflated row and kept in its tag, so recycled rows reuse
		// the holder.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.bro_related_pro,null);
			mHolder.bro_pro_details = (TextView) convertView
					.findViewById(R.id.bro_pro_details);
			mHolder.bro_pro_rmb = (TextView) convertView
					.findViewById(R.id.bro_pro_rmb);
			mHolder.bro_pro_image = (ImageView) convertView
					.findViewById(R.id.bro_pro_image);
			mHolder.bro_pro_img = (ImageView) convertView
					.findViewById(R.id.bro_pro_img);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		mHolder.bro_pro_details.setText(arr.get(position).getProduct_name());
		// The price string is shown unchanged, decimals included.
		mHolder.bro_pro_rmb.setText("￥"+arr.get(position).getSale_price());
		// Reset on every bind because a recycled row may still show the previous product's marker.
		mHolder.bro_pro_img.setBackgroundResource(R.drawable.photokong);
		if(linarr != null && linarr.size() > 0)
		{
			for(int i = 0; i < linarr.size(); i++)
			{
				// Any match in the id list switches the marker, so duplicate ids give the same
				// result as one.
				if(linarr.get(i).equals(arr.get(position).getProduct_id()))
				{
					mHolder.bro_pro_img.setBackgroundResource(R.drawable.photoshow);
				}
			}
		}
		// Checked last so that it overrides a match found above.
		if(seletct == 1){
			mHolder.bro_pro_img.setBackgroundResource(R.drawable.photokong);
		}
		
	
		
		DisplayImageOptions optionrobot = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanwei2)
		.showImageOnFail(R.drawable.zhanwei2)
		.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		ImageLoader.getInstance().displayImage(arr.get(position).getProduct_image(),
				mHolder.bro_pro_image, optionrobot);
		return convertView;
	}
	
	class Holder{
		TextView bro_pro_details;
		TextView bro_pro_rmb;
		ImageView bro_pro_image;
		ImageView bro_pro_img;
	}

}
