/*
 * Fills a list of tour companions for an order. Each row shows a MineTourBean's name, mobile and
 * document number, plus a marker that turns blue when the bean's partner id appears in the id list
 * given to setTourArrData. Callers replace rows with clearItems followed by setData. getView reads
 * both lists on each bind, so a new selection shows on the next redraw.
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
import com.sysazo.qunaplay.MainApplication;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.OrderAddTour;
import com.sysazo.qunaplay.bean.MineTourBean;
import com.sysazo.qunaplay.util.BitmapCache;

import java.util.ArrayList;

public class OrderTourAdpter extends BaseAdapter {
	private LayoutInflater mLayout;
	private Context context;
	private OrderAddTour mineTour;
	/**
	 * Row data held by reference, so clearItems and setData also change the list the caller passed
	 * in.
	 */
	private ArrayList<MineTourBean> arr;
	/**
	 * Partner ids treated as selected; while null or empty, every marker stays gray.
	 */
	private ArrayList<String> tourArr;
	private RequestQueue mQueue;
	private BitmapCache bitmapCache;

	public OrderTourAdpter(Context context, ArrayList<MineTourBean> arr,
			OrderAddTour mineTours) {
		this.context = context;
		mLayout = LayoutInflater.from(context);
		this.arr = arr;
		this.mineTour = mineTours;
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
	public void clearItems(){
		arr.clear();
	}
	/**
	 * Appends rather than replaces, so call clearItems first to avoid duplicate rows.
	 */
	public void setData(ArrayList<MineTourBean> keyarr){
		arr.addAll(keyarr);	
	}
	/**
	 * Keeps the given reference, so later changes to that list show up the next time rows are
	 * bound.
	 */
	public void setTourArrData(ArrayList<String> arr){
		tourArr=arr;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder mHolder;
		Log.e("chenLOG", arr.size() + "");
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.order_tour_item, null);

			mHolder.partner_name = (TextView) convertView
					.findViewById(R.id.partner_name);
			mHolder.partner_mobile = (TextView) convertView
					.findViewById(R.id.partner_mobile);
			mHolder.paper_code = (TextView) convertView
					.findViewById(R.id.paper_code);
			mHolder.id_card = (TextView) convertView.findViewById(R.id.id_card);
			mHolder.order_image_cr = (ImageView) convertView
					.findViewById(R.id.order_image_cr);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		// Reset to gray before matching, because a recycled row may still carry the blue marker
		// from another position.
		mHolder.order_image_cr.setBackgroundResource(R.drawable.order_gray);
		if (tourArr != null && tourArr.size() > 0) {
			// Scans every selected id against this row's partner id; with ids ["3","7"] and
			// partner id "7", the marker turns blue.
			for (int i = 0; i < tourArr.size(); i++) {
				if (tourArr.get(i).equals(arr.get(position).getPartner_id())) {
					mHolder.order_image_cr
							.setBackgroundResource(R.drawable.order_blue);
				}
			}
		}

		mHolder.partner_name.setText(arr.get(position).getPartner_name());
		// An empty mobile shows a fixed placeholder text instead of a blank field.
		if (!arr.get(position).getPartner_mobile().equals("")) {
			mHolder.partner_mobile.setText(arr.get(position)
					.getPartner_mobile());
		} else {
			mHolder.partner_mobile.setText("未填写");
		}
		// Type "1" labels the document as an ID card, and any other type labels it a passport;
		// both branches show the same placeholder when the code is empty.
		if (arr.get(position).getType().equals("1")) {
			mHolder.id_card.setText("身份证:   ");
			if (!arr.get(position).getPaper_code().equals("")) {
				mHolder.paper_code.setText(arr.get(position).getPaper_code());
			} else {
				mHolder.paper_code.setText("未填写");
			}
		} else {
			mHolder.id_card.setText("护照:   ");
			if (!arr.get(position).getPaper_code().equals("")) {
				mHolder.paper_code.setText(arr.get(position).getPaper_code());
			} else {
				mHolder.paper_code.setText("未填写");
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class Holder {
		TextView partner_name;
		TextView partner_mobile;
		TextView paper_code;
		TextView id_card;
		ImageView order_image_cr;
	}

}
