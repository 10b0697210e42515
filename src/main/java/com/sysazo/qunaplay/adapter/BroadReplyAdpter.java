/*
 * Lists the replies for a BrocastDetial screen. Each row shows avatar, nickname, an optional reply
 * target, a floor number, the content and a relative time label. The constructor records today's
 * date, hour and minute once, so every label is compared against the moment the adapter was built,
 * not the moment the row is drawn. setData appends to an internal list that clearItems empties.
 * getView passes each reply's reply_time through Util to build the label.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.BroadcastReply;
import com.sysazo.qunaplay.brocast.BrocastDetial;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.SelectableRoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BroadReplyAdpter extends BaseAdapter {
	private LayoutInflater mLayout;
	private DisplayImageOptions options;
	private BrocastDetial bro;
	private ArrayList<BroadcastReply> arr = new ArrayList<BroadcastReply>();
	private Date curDate;
	private SimpleDateFormat formatter;
	private String strtime;
	private Date curDateMin;
	private SimpleDateFormat formatterMin;
	private String strtimeMin;
	private Date curDateH;
	private SimpleDateFormat formatterH;
	private String strtimeH;
	public BroadReplyAdpter(Context context) {
		mLayout = LayoutInflater.from(context);
		// The cast throws ClassCastException unless the adapter is created from a BrocastDetial
		// activity.
		this.bro = (BrocastDetial) context;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanweiheand)
		.showImageOnFail(R.drawable.zhanweiheand)
		.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// The three snapshots use separate formatters: yyyy-MM-dd for the date, HH for the 24-hour
		// hour and mm for the minute.
		curDate = new Date(System.currentTimeMillis());
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		strtime = formatter.format(curDate);
		
		curDateMin = new Date(System.currentTimeMillis());
		formatterMin = new SimpleDateFormat("mm");
		strtimeMin = formatterMin.format(curDateMin);
		
		
		
		curDateH = new Date(System.currentTimeMillis());
		formatterH = new SimpleDateFormat("HH");
		strtimeH = formatterH.format(curDateH);
		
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
	public void setData(ArrayList<BroadcastReply> replyBean) {
		arr.addAll(replyBean);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("chenLOG", arr.size() + "");
		Holder mHolder;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.broadreply_item, null);
			mHolder.bro_avatar_header = (SelectableRoundedImageView)convertView.findViewById(R.id.bro_avatar_header);
			// Set once when the row is inflated, so recycled rows keep the oval shape.
			mHolder.bro_avatar_header.setOval(true);
			mHolder.bro_name = (TextView)convertView.findViewById(R.id.bro_name);
			mHolder.bro_reply_name = (TextView)convertView.findViewById(R.id.bro_reply_name);
			mHolder.bro_item_time = (TextView)convertView.findViewById(R.id.bro_item_time);
			mHolder.bro_reply_content = (TextView)convertView.findViewById(R.id.bro_reply_content);
			mHolder.bro_item_loucheng = (TextView)convertView.findViewById(R.id.bro_item_loucheng);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		// A null or empty avatar gets the placeholder directly, and no image load is started.
		if(arr.get(position).getAvatar() == null || arr.get(position).getAvatar().equals("")){
			mHolder.bro_avatar_header.setImageResource(R.drawable.zhanweiheand);
		}else {
			ImageLoader.getInstance().displayImage(arr.get(position).getAvatar(),
					mHolder.bro_avatar_header, options);
		}
		
		// Floors count from one, so position 0 shows "1#".
		mHolder.bro_item_loucheng.setText((position+1)+"#");
		mHolder.bro_name.setText(arr.get(position).getNick_name());
		// The reply target nickname must not be null. An empty one clears the prefix so that a
		// recycled row does not keep an old target.
		if(!arr.get(position).getReply_to_nickname().equals("")){
		mHolder.bro_reply_name.setText("回复" + arr.get(position).getReply_to_nickname() + ":");
		}else {
			mHolder.bro_reply_name.setText("");	
		}
		// Default label. It stays when none of the cases below replace it, or when anything in the
		// block throws.
		mHolder.bro_item_time.setText(Util.getStrTime(arr.get(position).getReply_time()));
		try {
			String timeLoad = Util.getStrTime(arr.get(position).getReply_time());
			String timemins = Util.getStrTimeM(arr.get(position).getReply_time());
			String timeminh = Util.getStrTimeH(arr.get(position).getReply_time());
			// Same day as the snapshot: the Util text is compared as a string against today's
			// yyyy-MM-dd text.
			if(timeLoad.equals(strtime)){
				Log.e("chenLOG", "timeminh------" + timeminh + "strtimeH===========" +strtimeH);
				if(timeminh.equals(strtimeH)){
					// Same hour and minutes within 15 of each other give the "just now" label.
					// With a snapshot minute of 40, a reply at minute 30 differs by 10 and
					// qualifies. A reply at minute 20 differs by 20 and keeps the date label.
					if(Math.abs((Integer.parseInt(strtimeMin) - Integer.parseInt(timemins))) <= 15 && Math.abs((Integer.parseInt(strtimeMin) - Integer.parseInt(timemins))) >= 0){
						mHolder.bro_item_time.setText("刚刚");
					}
				}else {
					// Same day but a different hour gives the "today" prefix plus Util's
					// time-of-day text.
					mHolder.bro_item_time.setText("今天"+Util.getStrTimeTime(arr.get(position).getReply_time()));
				}
				
			}else {
				// Yesterday is the snapshot time minus 86,400,000 ms, formatted the same way. A
				// match gives the "yesterday" prefix; anything older keeps the plain date.
				if(formatter.format(new Date(curDate.getTime() - 24 * 60 * 60 * 1000L)).equals(timeLoad)){
					mHolder.bro_item_time.setText("昨天"+Util.getStrTimeTime(arr.get(position).getReply_time()));
				}else {
					mHolder.bro_item_time.setText(Util.getStrTime(arr.get(position).getReply_time()));
				}
			}
		} catch (Exception e) {
		}
		
		
		mHolder.bro_reply_content.setText(arr.get(position).getContent());
		return convertView;
	}
	
	class Holder{
		SelectableRoundedImageView bro_avatar_header;
		 TextView bro_name;
		 TextView bro_reply_name;
		 TextView bro_item_time;
		 TextView bro_reply_content;
		 TextView bro_item_loucheng;
	}

}
