/*
 * Feeds a list view with keyword rows: setData appends keywords to the internal list, clearItems
 * empties it, and getView binds each keyword's text into a recycled row. Neither setData nor
 * clearItems calls notifyDataSetChanged, so the caller must do that after changing the list.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.SearchKeyWord;

import java.util.ArrayList;

/** The suggested search keywords (row search_key_item). */
public class Searchkey_Adapter extends BaseAdapter {
	private LayoutInflater mLayout;
	private ArrayList<SearchKeyWord> arr = new ArrayList<SearchKeyWord>();

	public Searchkey_Adapter(Context context) {
		mLayout = LayoutInflater.from(context);
	}

	/**
	 * Appends rather than replaces, so two calls without clearItems in between show both batches;
	 * a null argument throws from addAll.
	 */
	public void setData(ArrayList<SearchKeyWord> keyarr) {
		arr.addAll(keyarr);
	}

	public void clearItems() {
		arr.clear();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView key_word;
		// The row's TextView is stored as the view tag, so a recycled row gets its text view back
		// without another findViewById.
		if (convertView == null) {
			convertView = mLayout.inflate(R.layout.search_key_item, null);
			key_word = (TextView) convertView.findViewById(R.id.key_word);
			convertView.setTag(key_word);
		} else {
			key_word = (TextView) convertView.getTag();
		}
		key_word.setText(arr.get(position).getKey_word());
		return convertView;
	}
}
