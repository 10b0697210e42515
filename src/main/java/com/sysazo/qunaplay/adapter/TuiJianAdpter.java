/*
 * Shows recommendation rows, each with a remote picture, a title and an intro taken from one
 * TuiJianBean. Rows are inflated from layout_show_tuijian_item once and reused through a Holder
 * tag. Each getView hands the picture URL to the shared ImageLoader, with the options built in the
 * constructor.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.TuiJianBean;

import java.util.ArrayList;

public class TuiJianAdpter extends BaseAdapter
{
	private LayoutInflater mLayout;
	/**
	 * 数据源
	 */
	private ArrayList<TuiJianBean> data;
	// 图片加载器初始化完整参数选项
	private DisplayImageOptions options;

	public TuiJianAdpter(Context context, ArrayList<TuiJianBean> data)
	{
		mLayout = LayoutInflater.from(context);
		this.data = data;
		// One placeholder drawable covers both loading and failure; pictures are cached in memory
		// and on disk and decoded as RGB_565, which takes two bytes per pixel instead of four for
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei2)
				.showImageOnFail(R.drawable.zhanwei2).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position, not the bean; read the bean from the list by that index.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder mHolder;
		if (convertView == null)
		{
			mHolder = new Holder();
			convertView = mLayout
					.inflate(R.layout.layout_show_tuijian_item, null);
			mHolder.tuijian_img = (ImageView) convertView
					.findViewById(R.id.tuijian_img);
			mHolder.tuijian_item_title = (TextView) convertView
					.findViewById(R.id.tuijian_item_title);
			mHolder.tuijian_item_context = (TextView) convertView
					.findViewById(R.id.tuijian_item_context);
			convertView.setTag(mHolder);
		} else
		{
			mHolder = (Holder) convertView.getTag();
		}

		TuiJianBean itemData = data.get(position);

		// Runs on every bind, recycled rows included, so the view shows the loading placeholder
		// until this item's picture arrives.
		ImageLoader.getInstance().displayImage(itemData.getPic(),
				mHolder.tuijian_img, options);

		mHolder.tuijian_item_title.setText(itemData.getName());
		mHolder.tuijian_item_context.setText(itemData.getIntro());
		return convertView;
	}

	// Does nothing; the adapter keeps the list given to the constructor.
	public void setData(ArrayList<TuiJianBean> data)
	{
	}

	class Holder
	{
		ImageView tuijian_img;
		TextView tuijian_item_title;
		TextView tuijian_item_context;

	}

}
