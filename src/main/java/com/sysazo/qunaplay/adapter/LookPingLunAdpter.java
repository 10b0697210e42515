/*
 * Shows a merchant's reviews in look_merchants_listitem rows: a numbered title, the reviewer's
 * nickname, the review time formatted by Util.getTimeAll, the text and a star rating. The adapter
 * keeps the list it is given rather than a copy, so setData swaps in another list and clearItems
 * empties whichever list is current, which the caller also holds.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.LookMerChants_dinapingBea;
import com.sysazo.qunaplay.util.Util;

import java.util.ArrayList;

public class LookPingLunAdpter extends BaseAdapter {

	private LayoutInflater mLayout;
	ArrayList<LookMerChants_dinapingBea> dianPingData;

	public LookPingLunAdpter(Context context,
			ArrayList<LookMerChants_dinapingBea> AllData) {
		mLayout = LayoutInflater.from(context);
		// Stores the caller's list itself; later changes by either side show in both.
		dianPingData = AllData;
	}

	@Override
	public int getCount() {
		return dianPingData.size();
	}

	@Override
	public Object getItem(int position) {
		return dianPingData.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clearItems() {
		// Empties the shared list in place, so the caller's list is emptied too.
		dianPingData.clear();

	}

	public void setData(ArrayList<LookMerChants_dinapingBea> keyarr) {
		// Replaces the reference instead of appending, so the old list is left untouched.
		dianPingData = keyarr;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;

		if (convertView == null) {
			mHolder = new Holder();
			// 加载listitem视图
			convertView = mLayout.inflate(R.layout.look_merchants_listitem,
					null);

			mHolder.pinglun_title = (TextView) convertView
					.findViewById(R.id.pinglun_title);// 标题
			mHolder.pinglun_name = (TextView) convertView
					.findViewById(R.id.pinglun_name);// 评论人
			mHolder.pinglun_time = (TextView) convertView
					.findViewById(R.id.pinglun_time);// 时间
			mHolder.pinglun_context = (TextView) convertView
					.findViewById(R.id.pinglun_context);// 内容
			mHolder.ratingBar1 = (RatingBar) convertView
					.findViewById(R.id.ratingBar1);// 评分
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		final LookMerChants_dinapingBea itemData = dianPingData.get(position);
		// Java evaluates left to right, so position + 1 is integer addition before the string
		// joins; position 0 gives "1. " followed by the title.
		mHolder.pinglun_title.setText(position + 1 + ". "
				+ itemData.getComment_title());
		mHolder.pinglun_name.setText(itemData.getNick_name() + "");
		// The add_time value is turned into a string before Util.getTimeAll formats it.
		mHolder.pinglun_time.setText("" + Util.getTimeAll(itemData.getAdd_time()
				+ ""));
		mHolder.pinglun_context.setText(itemData.getComment_content() + "");
		mHolder.ratingBar1.setRating(itemData.getStar_level());

		return convertView;

	}

	class Holder {
		TextView pinglun_title;
		TextView pinglun_name;
		TextView pinglun_time;
		TextView pinglun_context;
		RatingBar ratingBar1;
	}

}
