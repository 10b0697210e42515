/*
 * Lists broadcast posts found by a search, using the same cell layout as the product notice grid.
 * Every occurrence of the search text in the post content is colored, the avatar is drawn as an
 * oval by SelectableRoundedImageView, and the time is formatted with Util.getStrTime. Images load
 * through Universal Image Loader. When a URL is empty, the pending load is cancelled and the image
 * cleared, so a recycled cell shows no picture from another post.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.sysazo.qunaplay.bean.ProMoveBean;
import com.sysazo.qunaplay.util.BitmapCache;
import com.sysazo.qunaplay.util.Util;
import com.sysazo.qunaplay.view.SelectableRoundedImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchBrocastAdpter extends BaseAdapter {
	private LayoutInflater mLayout;
	private List<ProMoveBean> arr;
	private RequestQueue mQueue;
	private BitmapCache bitmapCache;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsround;
	/**
	 * Text to highlight in each post's content; when null, the content is shown uncolored.
	 */
	private String seachText;

	public SearchBrocastAdpter(Context context, List<ProMoveBean> keyarr,
			String seek_contents) {

		mLayout = LayoutInflater.from(context);
		arr = keyarr;
		seachText = seek_contents;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei3)
				// 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.zhanwei3)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成

		// No rounding displayer is set here, because the avatar view itself clips to an oval.
		optionsround = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweiheand)
				.showImageOnFail(R.drawable.zhanweiheand)
				.cacheInMemory(true)
				.cacheOnDisk(true)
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
		return 0;
	}

	public void clearItems() {
		arr.clear();
		Log.e("chenLOG", "arr.size()=" + arr.size());
	}

	public void setData(List<ProMoveBean> keyarr) {
		arr.addAll(keyarr);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder mHolder;
		Log.e("chenLOG", arr.size() + "");

		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.notice_gridview_item, null);
			mHolder.notice_heard = (SelectableRoundedImageView) convertView
					.findViewById(R.id.notice_heard);
			// Scale type and oval shape are set once on inflation; recycled cells keep them.
			mHolder.notice_heard.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mHolder.notice_heard.setOval(true);// 是否实现椭圆
			mHolder.move_image = (ImageView) convertView
					.findViewById(R.id.move_image);
			mHolder.move_content = (TextView) convertView
					.findViewById(R.id.move_content);
			mHolder.move_time = (TextView) convertView
					.findViewById(R.id.move_time);
			mHolder.move_name = (TextView) convertView
					.findViewById(R.id.move_name);
			mHolder.move_number = (TextView) convertView
					.findViewById(R.id.move_number);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		Log.d("chenLOG", "arr.get(position).getContent()="
				+ arr.get(position).getBroadcast_avatar());
		SpannableString titleText = new SpannableString(arr.get(position)
				.getBroadcast_content());
		// Pattern.quote makes the search text literal, so characters such as "." or "(" match only
		// themselves. find resumes after each match, so matches never overlap: searching "ab" in
		// "abcab" colors ranges 0–2 and 3–5.
		if (seachText != null) {
			Pattern p = Pattern.compile(Pattern.quote(seachText));
			Matcher m = p.matcher(titleText);
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				// The color is opaque because of the ff alpha byte. EXCLUSIVE_EXCLUSIVE keeps text
				// later inserted at either edge of the span uncolored.
				titleText.setSpan(new ForegroundColorSpan(0xffc84646), start,
						end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			mHolder.move_content.setText(titleText);
		} else {
			mHolder.move_content.setText(arr.get(position)
					.getBroadcast_content());
		}
		mHolder.move_name.setText(arr.get(position).getBroadcast_nickname());
		mHolder.move_time.setText(Util.getStrTime(arr.get(position)
				.getBroadcast_pub_time()));
		mHolder.move_number.setText("共"
				+ arr.get(position).getBroadcast_img_count() + "图");

		if (!arr.get(position).getBroadcast_avatar().equals("")) {
			String urlId = arr.get(position).getBroadcast_avatar();
			ImageLoader.getInstance().displayImage(urlId,
					mHolder.notice_heard, optionsround);
		} else {
			// Cancelling first stops an earlier load for this recycled view from finishing and
			// overwriting the cleared image.
			ImageLoader.getInstance().cancelDisplayTask(mHolder.notice_heard);
			mHolder.notice_heard.setImageDrawable(null);
		}

		if (!arr.get(position).getBroadcast_img_1_small().equals("")) {
			String urlId = arr.get(position).getBroadcast_img_1_small();
			ImageLoader.getInstance().displayImage(urlId, mHolder.move_image,
					options);
		} else {
			// The same cancel-then-clear step applies to the post image when its small image URL
			// is empty.
			ImageLoader.getInstance().cancelDisplayTask(mHolder.move_image);
			mHolder.move_image.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Caches the cell's child views, with the avatar typed as SelectableRoundedImageView so
	 * setOval can be called.
	 */
	class Holder {
		SelectableRoundedImageView notice_heard;
		ImageView move_image;
		TextView move_content;
		TextView move_time;
		TextView move_name;
		TextView move_number;

	}

}
