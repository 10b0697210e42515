/*
 * Lists a user's broadcasts; each row shows the post text, its praise, reply and product counts,
 * an optional thumbnail and a date header. The constructor captures today's day, year and month as
 * strings once. getView turns each post's pub_time into date strings through Util and compares
 * them with those to label the header as today, yesterday or a formatted date. A header is hidden
 * when the row above has the same date string, so posts from one day share a single header. The
 * adapter owns its list, which setData fills and clearItems empties.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.LookUserBean;
import com.sysazo.qunaplay.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UserAdpter extends BaseAdapter
{

	private LayoutInflater mLayout;
	private ArrayList<LookUserBean> arr;
	// 图片加载器初始化完整参数选项
	private DisplayImageOptions options;

	private SimpleDateFormat formatter;
	private Date curDate;
	private String str;
	private ArrayList<String> list;
	private SimpleDateFormat formatteryear;
	private String stryear;

	private SimpleDateFormat formatterM;

	private String strM;

	public UserAdpter(Context context)
	{
		super();
		mLayout = LayoutInflater.from(context);
		arr = new ArrayList<LookUserBean>();
		list = new ArrayList<String>();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei3)
				.showImageOnFail(R.drawable.zhanwei3).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Today's parts are fixed at construction and not refreshed later: str is the unpadded day
		// of month, stryear the year and strM the two-digit month.
		formatter = new SimpleDateFormat("d");
		curDate = new Date(System.currentTimeMillis());
		str = formatter.format(curDate);
		formatteryear = new SimpleDateFormat("y");
		stryear = formatteryear.format(curDate);
		
		formatterM = new SimpleDateFormat("MM");
		strM = formatterM.format(curDate);
		
		Log.e("chenLOG", "strM========"+strM);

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
		arr.clear();
	}

	public void setData(ArrayList<LookUserBean> keyarr)
	{
		// Appends, so clearItems must run first if the posts are to be replaced rather than
		// extended.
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
			convertView = mLayout.inflate(R.layout.look_mer_item, null);

			mHolder.user_image = (ImageView) convertView
					.findViewById(R.id.user_image);
			mHolder.user_text = (TextView) convertView
					.findViewById(R.id.user_text);
			mHolder.zan_text = (TextView) convertView
					.findViewById(R.id.zan_text);
			mHolder.comment_text = (TextView) convertView
					.findViewById(R.id.comment_text);
			mHolder.line_text = (TextView) convertView
					.findViewById(R.id.line_text);
			mHolder.look_user_days = (TextView) convertView
					.findViewById(R.id.look_user_days);
			mHolder.look_days = (RelativeLayout) convertView
					.findViewById(R.id.look_days);
			convertView.setTag(mHolder);
		} else
		{
			mHolder = (Holder) convertView.getTag();
		}

		// timenew is the grouping key and the source of timeM; timeLoad and timeyear are the day
		// and the year compared with str and stryear.
		String timenew = Util.getStrTime(arr.get(position).getPub_time());
		String timeLoad = Util.getStrTimeDay(arr.get(position).getPub_time());
		String timeyear = Util.getStrTimeYear(arr.get(position).getPub_time());
		
		
		String timeM= Util.getMonth(timenew);
		
		Log.e("chenLOG","timeM========" + timeM);

		list.add(timenew);

		// Grouping depends on list order: only a directly preceding post with an equal timenew
		// hides this header, so posts from the same day must be adjacent.
		if (position > 0 && Util.getStrTime(arr.get(position - 1).getPub_time())
				.equals(timenew))
		{
			list.add(timenew);

			mHolder.look_days.setVisibility(View.GONE);

		} else
		{
			list.clear();
			list.add(timenew);
			mHolder.look_days.setVisibility(View.VISIBLE);

			// The same year, month and day give the today label. The same year and month with a
			// day one less give yesterday, e.g. today "12" and post "11", 12 - 11 = 1. A post from
			// the last day of the previous month has a different month, so it falls through to the
			// date text.
			if (stryear.equals(timeyear)&&strM.equals(timeM)&&timeLoad.equals(str))
			{
				mHolder.look_user_days.setText("今天");

			} else if (stryear.equals(timeyear)&&strM.equals(timeM)&&Integer.parseInt(str) - Integer.parseInt(timeLoad) == 1)
			{
				mHolder.look_user_days.setText("昨天");
			} else 
			{
				// Posts from earlier years get getStrTime's text and posts from the current year
				// get getStrTimeMus's; parseInt throws NumberFormatException if a year string is
				// not numeric.
				if (Integer.parseInt(stryear) - Integer.parseInt(timeyear)>=1)
				{
					mHolder.look_user_days.setText(Util.getStrTime(arr.get(position)
							.getPub_time()));
				}else
				{
					mHolder.look_user_days.setText(Util.getStrTimeMus(arr.get(position)
							.getPub_time()));
				}
				
			}
		}

		if (position == 0)
		{
			// Row 0 has no row above it, so its header is always visible, labelled by the same
			// rules.
			mHolder.look_days.setVisibility(View.VISIBLE);

			if (stryear.equals(timeyear)&&strM.equals(timeM)&&timeLoad.equals(str))
			{
				mHolder.look_user_days.setText("今天");

			} else if (stryear.equals(timeyear)&&strM.equals(timeM)&&Integer.parseInt(str) - Integer.parseInt(timeLoad) == 1)
			{
				mHolder.look_user_days.setText("昨天");
			} else 
			{
				if (Integer.parseInt(stryear) - Integer.parseInt(timeyear)>=1)
				{
					mHolder.look_user_days.setText(Util.getStrTime(arr.get(position)
							.getPub_time()));
				}else
				{
					mHolder.look_user_days.setText(Util.getStrTimeMus(arr.get(position)
							.getPub_time()));
				}
				
			}

		}

		mHolder.user_text.setText(arr.get(position).getContent());
		// These counts are Strings, so setText shows them as text; an int passed here would be
		// read as a string resource id instead.
		mHolder.zan_text.setText(arr.get(position).getPraise_count());
		mHolder.comment_text.setText(arr.get(position).getReply_count());
		mHolder.line_text.setText(arr.get(position).getProduct_count());

		if (!arr.get(position).getImg_1_small().equals(""))
		{
			String urlId = arr.get(position).getImg_1_small();
			getImage(mHolder.user_image, urlId);
		} else
		{
			// A recycled row may still have a load pending from its previous post; cancelling that
			// load and clearing the drawable keeps the old thumbnail from showing.
			ImageLoader.getInstance().cancelDisplayTask(mHolder.user_image);
			mHolder.user_image.setImageDrawable(null);
		}

		return convertView;
	}

	public void getImage(ImageView view, String url)
	{

		ImageLoader.getInstance().displayImage(url, view, options);

	}

	class Holder
	{
		ImageView user_image;

		TextView user_text;
		TextView zan_text;
		TextView comment_text;
		TextView line_text;
		TextView look_user_days;
		RelativeLayout look_days;

	}
}
