/*
 * Backs a list view of travel companions, one MineTourBean per row, showing the name, the mobile
 * number and an identity document label with its number. Each row is inflated from tour_item once,
 * and its four text views are cached in a Holder set as the view's tag, so on reuse getView only
 * refills text. The adapter keeps the caller's list by reference, so clearItems and setData change
 * that same list. The list view redraws only after the adapter is notified of the change.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.MineTour;
import com.sysazo.qunaplay.bean.MineTourBean;

import java.util.ArrayList;

public class TourAdpter extends BaseAdapter
{

	private LayoutInflater mLayout;
	private ArrayList<MineTourBean> arr;
	private Context context;
	private MineTour mineTour;

	public TourAdpter(Context context, ArrayList<MineTourBean> arr,
			MineTour mineTour)
	{
		super();
		this.context = context;
		// Created once here, so getView can inflate rows without looking up the inflater each
		// time.
		mLayout = LayoutInflater.from(context);
		this.arr = arr;
		this.mineTour = mineTour;
	}

	@Override
	public int getCount()
	{
		return arr.size();
	}

	@Override
	public Object getItem(int position)
	{
		return arr.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	public void clearItems()
	{
		// Empties the shared list in place; getCount then returns 0 and no rows are drawn.
		arr.clear();
		Log.e("chenLOG", "arr.size()=" + arr.size());

	}

	public void setData(ArrayList<MineTourBean> keyarr)
	{
		// Appends to the current rows, so a reload needs clearItems first; addAll throws
		// NullPointerException if keyarr is null.
		arr.addAll(keyarr);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Log.e("chenLOG", arr.size() + "");
		Holder mHolder;
		if (convertView == null)
		{
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.tour_item, null);

			mHolder.partner_name = (TextView) convertView
					.findViewById(R.id.partner_name);
			mHolder.partner_mobile = (TextView) convertView
					.findViewById(R.id.partner_mobile);
			mHolder.paper_code = (TextView) convertView
					.findViewById(R.id.paper_code);
			mHolder.id_card = (TextView) convertView
					.findViewById(R.id.id_card);
			convertView.setTag(mHolder);
		} else
		{
			mHolder = (Holder) convertView.getTag();
		}

		mHolder.partner_name.setText(arr.get(position).getPartner_name());

		// An empty mobile number shows the placeholder text instead of a blank; a null one would
		// throw here, because equals is called on it.
		if (!arr.get(position).getPartner_mobile().equals(""))
		{
			mHolder.partner_mobile.setText(arr.get(position)
					.getPartner_mobile());
		} else
		{
			mHolder.partner_mobile.setText("未填写");
		}

		// Type "1" shows the ID-card label, and any other value, empty included, shows the
		// passport label; both branches show the same placeholder for an empty paper code.
		if (arr.get(position).getType().equals("1"))
		{
			mHolder.id_card.setText("身份证:   ");
			if (!arr.get(position).getPaper_code().equals(""))
			{
				mHolder.paper_code.setText(arr.get(position).getPaper_code());
			} else
			{
				mHolder.paper_code.setText("未填写");
			}
		}else
		{
			mHolder.id_card.setText("护照:   ");
			if (!arr.get(position).getPaper_code().equals(""))
			{
				mHolder.paper_code.setText(arr.get(position).getPaper_code());
			} else
			{
				mHolder.paper_code.setText("未填写");
			}
		}

		return convertView;
	}

	class Holder
	{
		TextView partner_name;
		TextView partner_mobile;
		TextView paper_code;
		TextView id_card;
	}
}
