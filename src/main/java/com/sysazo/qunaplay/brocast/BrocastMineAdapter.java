/*
 * Binds reply rows to brocast_comment_item views and loads the broadcast picture and the replier's
 * avatar through the shared ImageLoader with placeholders. The adapter keeps its own list: setData
 * appends the given rows and clearItems empties it, so the activity clears before reloading and
 * then calls notifyDataSetChanged. Row views are recycled through a Holder stored as the view tag.
 */
package com.sysazo.qunaplay.brocast;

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
import com.sysazo.qunaplay.bean.BroadcastMineReply;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.SelectableRoundedImageView;

import java.util.ArrayList;

public class BrocastMineAdapter extends BaseAdapter {
	private LayoutInflater mLayout;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsround;
	/**
	 * The adapter's own row list. setData copies items in with addAll, so clearing the caller's
	 * list does not empty this one.
	 */
	private ArrayList<BroadcastMineReply> arr = new ArrayList<BroadcastMineReply>();

	public BrocastMineAdapter(Context context) {
		mLayout = LayoutInflater.from(context);
		// Both option sets cache in memory and on disk and decode as RGB_565, which uses two bytes
		// per pixel instead of four. They differ only in their placeholder: broadcast picture
		// versus avatar.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei3) // 加载图片时的图片
				.showImageOnFail(R.drawable.zhanwei3) // 加载失败图片
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		optionsround = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweiheand) // 加载图片时的图片
				.showImageOnFail(R.drawable.zhanweiheand) // 加载失败图片
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		// Every row reports id 0.
		return 0;
	}
	
	public void clearItems() {
		arr.clear();
		Log.e("chenLOG", "arr.size()="+arr.size());
	}
	
	public void setData(ArrayList<BroadcastMineReply> replyBean) {
		arr.addAll(replyBean);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("chenLOG", arr.size()+"");
		Holder mHolder;
		// A new row view is inflated only when none is offered for reuse. Its child views are
		// looked up once and cached in the Holder tag.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.brocast_comment_item, null);
			mHolder.bro_comment_header = (SelectableRoundedImageView) convertView.findViewById(R.id.bro_comment_header);
			mHolder.bro_comment_header.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mHolder.bro_comment_header.setOval(true);
			mHolder.bro_comment_image = (ImageView) convertView.findViewById(R.id.bro_comment_image);
			mHolder.bro_comment_name = (TextView) convertView.findViewById(R.id.bro_comment_name);
			mHolder.bro_comment_content = (TextView) convertView.findViewById(R.id.bro_comment_content);
			mHolder.bro_comment_time = (TextView) convertView.findViewById(R.id.bro_comment_time);
			convertView.setTag(mHolder);

		} else {
			mHolder = (Holder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(arr.get(position).getBroadcast_img(),mHolder.bro_comment_image, options);
		// A missing or empty avatar sets the placeholder directly, which also replaces any avatar
		// left on a recycled view.
		if (arr.get(position).getAvatar() !=null && !arr.get(position).getAvatar().equals("")) {
			ImageLoader.getInstance().displayImage(arr.get(position).getAvatar(),mHolder.bro_comment_header, optionsround);
		}else {
			mHolder.bro_comment_header.setImageResource(R.drawable.zhanweiheand);
		}
		
		mHolder.bro_comment_name.setText(arr.get(position).getNick_name());
		mHolder.bro_comment_content.setText(arr.get(position).getContent());
		mHolder.bro_comment_time.setText(Util.getStrTime(arr.get(position).getReply_time()));
		return convertView;
	}

	class Holder {
		SelectableRoundedImageView bro_comment_header;
		ImageView bro_comment_image;
		TextView bro_comment_name;
		TextView bro_comment_content;
		TextView bro_comment_time;
	}
}
