/*
 * Binds a list of comments to rows of a list view, showing each comment's nickname, formatted
 * time, text and avatar. The adapter keeps a reference to the caller's own list, so clearItems and
 * setData change that list in place, and the caller must then call notifyDataSetChanged for the
 * view to redraw. Each row view is inflated once and its child views are cached in a Holder stored
 * as the view's tag, so recycled rows skip the lookups.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.CommentBean;
import com.sysazo.qunaplay.util.Util;

import java.util.ArrayList;

public class CommmentAdpter extends BaseAdapter {
	private LayoutInflater mLayout;
	private ArrayList<CommentBean> arr;
	private DisplayImageOptions optionsround;


	public CommmentAdpter(Context context,ArrayList<CommentBean> arr){
		mLayout = LayoutInflater.from(context);
		this.arr = arr;
		// Avatar options: a placeholder while loading and on failure, memory and disk caching,
		// corners rounded by 10 pixels, and RGB_565 to use half the bitmap memory of ARGB_8888.
		optionsround = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweiheand) //设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.zhanweiheand)//设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)//设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(10))//设置成圆角图片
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
	}
	/**
	 * Appends rather than replaces; call clearItems first to reload the whole list.
	 */
	public void setData(ArrayList<CommentBean> keyarr) {
		arr.addAll(keyarr);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		Log.e("chenLOG", arr.size()+"");
		// Only a fresh row is inflated and has its views looked up; a recycled row brings its
		// Holder back through getTag.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.comment_item, null);
			mHolder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
			mHolder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
			mHolder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
			mHolder.comment_avatar_image = (ImageView) convertView.findViewById(R.id.comment_avatar_image);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.comment_name.setText(arr.get(position).getNick_name());
		mHolder.comment_time.setText(Util.getStrProTime(arr.get(position).getAdd_time()));
		mHolder.comment_content.setText(arr.get(position).getContent());
		// Runs on every bind, so the image view is pointed at this row's avatar URL even when the
		// row is recycled.
		ImageLoader.getInstance().displayImage(arr.get(position).getAvatar(), mHolder.comment_avatar_image,optionsround);
		
		return convertView;
	}

	class Holder {
		TextView comment_name;
		TextView comment_time;
		TextView comment_content;
		ImageView comment_avatar_image;
	}
}
