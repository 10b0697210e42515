/*
 * Binds consultation entries to rows: the asker's nickname, a time, the question, and either the
 * staff reply or a waiting notice. The time shown is the reply time unless that is the string "0",
 * in which case the publish time is used. Tapping the avatar or the nickname opens LookUser with
 * the entry's account_id. The list is the caller's own, Holder caching avoids repeat view lookups,
 * and clearItems and setData change the list without notifying the view.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.LookUser;
import com.sysazo.qunaplay.bean.ConsultBean;
import com.sysazo.qunaplay.util.BitmapCache;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.SelectableRoundedImageView;

import java.util.List;

public class ConsultAdpter extends BaseAdapter {
	private LayoutInflater mLayout;
	private List<ConsultBean> arr;
	private Context mContext;
	private BitmapCache bitmapCache;
	private RequestQueue mQueue;
	private DisplayImageOptions optionsround;

	public ConsultAdpter(Context context,List<ConsultBean> arr){
		mLayout = LayoutInflater.from(context);
		this.arr = arr;
		mContext=context;
		// There is no rounding displayer here; the round shape comes from the
		// SelectableRoundedImageView, which getView sets to oval.
		optionsround = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanweiheand) //设置图片在下载期间显示的图片
		.showImageOnFail(R.drawable.zhanweiheand)//设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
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
	public void setData(List<ConsultBean> keyarr) {
		arr.addAll(keyarr);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		Log.e("chenLOG", arr.size()+"");
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.consult_item, null);
			mHolder.consult_qustion_name = (TextView) convertView.findViewById(R.id.consult_qustion_name);
			mHolder.consult_qustion_time = (TextView) convertView.findViewById(R.id.consult_qustion_time);
			mHolder.consult_qustion_context = (TextView) convertView.findViewById(R.id.consult_qustion_context);
			mHolder.consult_answer_context = (TextView) convertView.findViewById(R.id.consult_answer_context);
			// The reply view's layout color is saved once at inflation because the pending branch
			// below overwrites it with grey; without this saved value, a recycled row could not
			// get the original color back when it later shows a reply.
			mHolder.answer_color = mHolder.consult_answer_context.getTextColors();
			mHolder.kefu = (TextView) convertView.findViewById(R.id.kefu);
			mHolder.consult_heard = (SelectableRoundedImageView) convertView.findViewById(R.id.consult_heard);
			mHolder.consult_heard.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mHolder.consult_heard.setOval(true);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.consult_qustion_name.setText(arr.get(position).getNick_name());
		
		// "0" marks that there is no reply yet. For example, reply_time "0" shows pub_time, and
		// any other value shows reply_time; both pass through Util.getStrTime.
		if(arr.get(position).getReply_time().equals("0")){
			mHolder.consult_qustion_time.setText(Util.getStrTime(arr.get(position).getPub_time()));
		}else{
			mHolder.consult_qustion_time.setText(Util.getStrTime(arr.get(position).getReply_time()));
		}
		mHolder.consult_qustion_context.setText(arr.get(position).getQuestion_content());
		String reply_user=arr.get(position).getReply_user();
		String reply_content=arr.get(position).getReply_content();
		// A non-empty reply shows the kefu label and the reply with its prefix; an empty one hides
		// the label and shows the grey waiting text. Each branch sets visibility, color and text,
		// so a recycled row carries nothing over from its last entry.
		if(!reply_content.equals("")){
			mHolder.kefu.setVisibility(View.VISIBLE);
			reply_content = "回复:  "+reply_content;
			mHolder.consult_answer_context.setTextColor(mHolder.answer_color);
			mHolder.consult_answer_context.setText(reply_content);
		}else{
			mHolder.kefu.setVisibility(View.GONE);
			mHolder.consult_answer_context.setTextColor(0xff969696);
			mHolder.consult_answer_context.setText("请耐心等待,工作人员会尽快给你回复");
		}
		
		// Listeners are set again on every bind so they capture this call's position; otherwise a
		// recycled view would open the profile of the row it showed before.
		mHolder.consult_heard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent in = new Intent(mContext,LookUser.class);
				Bundle bundle =new Bundle();
				bundle.putString("account_id", arr.get(position).getAccount_id());
				in.putExtras(bundle);
				mContext.startActivity(in);
				
			}
		});
		mHolder.consult_qustion_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent in = new Intent(mContext,LookUser.class);
				Bundle bundle =new Bundle();
				bundle.putString("account_id", arr.get(position).getAccount_id());
				in.putExtras(bundle);
				mContext.startActivity(in);
				
			}
		});
		String imageUrl = arr.get(position).getAvatar();
		// A null or empty URL sets the placeholder directly, so a recycled row does not keep the
		// previous entry's avatar.
		if(imageUrl!=null&&!imageUrl.equals("")){
			ImageLoader.getInstance().displayImage(imageUrl, mHolder.consult_heard,optionsround);
		}else{
			mHolder.consult_heard.setImageResource(R.drawable.zhanweiheand);
		}
		
		return convertView;
	}

	class Holder {
		TextView consult_qustion_name;
		TextView consult_qustion_time;
		TextView consult_qustion_context;
		TextView consult_answer_context;
		ColorStateList answer_color;
		SelectableRoundedImageView consult_heard;
		TextView kefu;
	}
}
