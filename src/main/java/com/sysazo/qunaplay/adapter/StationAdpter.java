/*
 * Lists stations by site name and marks the chosen one with a checked icon and blue text; all
 * other rows get an empty icon and black text. choseItem records the chosen site id and getView
 * compares each row against it, so the caller must refresh the list after choosing.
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

import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.StationBean;

import java.util.ArrayList;

public class StationAdpter extends BaseAdapter {
	private ArrayList<StationBean> arr;
	private LayoutInflater mLayout;
	private String site_id=GlobalConstants.GLOBAL_SITE_ID;
	private String chosenSiteId="";
	private Context context;

	public StationAdpter(Context context,   ArrayList<StationBean> arr){
		mLayout = LayoutInflater.from(context);
		this.arr=arr;
		this.context=context;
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
	 * Empties the caller's list in place; nothing is redrawn until notifyDataSetChanged is called.
	 */
	public void clearItems(){
		arr.clear();
		Log.e("appLOG", "arr.size()="+arr.size());
	}
	public void setData(ArrayList<StationBean> keyarr){
		arr.addAll(keyarr);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("appLOG", arr.size()+"");
		final Holder mHolder;
		// Rows are recycled: the holder is stored as the view's tag on the first inflate and read
		// back on later calls.
		if (convertView == null) {
			mHolder=new Holder();
			convertView=mLayout.inflate(R.layout.station_itme, null);
			mHolder.beijing_img = (ImageView) convertView.findViewById(R.id.beijing_img);
			mHolder.beijing_text = (TextView) convertView.findViewById(R.id.beijing_text);
			convertView.setTag(mHolder);
		}else{
			mHolder=(Holder) convertView.getTag();
		}
		
		mHolder.beijing_text.setText(arr.get(position).getSite_name());
		// Both branches set the icon and the color, so a recycled row never keeps the previous
		// row's highlight.
		if(chosenSiteId.equals(arr.get(position).getSite_id())){
			mHolder.beijing_img.setBackgroundResource(R.drawable.dui_rg);
			mHolder.beijing_text.setTextColor(0xff00aacf);
		}else{
			mHolder.beijing_img.setBackgroundResource(R.drawable.dui_kong);
			mHolder.beijing_text.setTextColor(0xff000000);
		}
		
		
		return convertView;
	}
	class Holder {
		ImageView beijing_img;
		TextView beijing_text;
	}
	public void choseItem(String siteId){
		this.chosenSiteId=siteId;
	}
	
}
