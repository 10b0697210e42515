/*
 * Shows product search results. Each row has a title and detail text with every occurrence of the
 * search text colored, a price passed through Util.subZeroAndDot, and an image loaded by Universal
 * Image Loader. The detail arrives as HTML and is turned into plain text before matching, so
 * highlights fall on visible characters rather than markup. The list is held by reference, and
 * setData appends to it.
 */
package com.sysazo.qunaplay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.SearchProduct;
import com.sysazo.qunaplay.util.Util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchProductAdpter extends BaseAdapter {
	private LayoutInflater mLayout;
	private ArrayList<SearchProduct> arr;
	/**
	 * When null, the title and detail are shown without highlighting.
	 */
	private String seachText;
	/**
	 * One option set serves every row: a placeholder while loading and on failure, memory and disk
	 * caching, and RGB_565 bitmaps.
	 */
	private DisplayImageOptions options;

	public SearchProductAdpter(Context context, ArrayList<SearchProduct> arr, String seek_contents) {
		mLayout = LayoutInflater.from(context);
		this.arr = arr;
		seachText=seek_contents;

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei3) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.zhanwei3) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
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

	public void setData(ArrayList<SearchProduct> keyarr) {
		arr.addAll(keyarr);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder mHolder;
		
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.search_product_keyword, null);
			
			mHolder.search_title = (TextView) convertView.findViewById(R.id.search_title);
			mHolder.search_content = (TextView) convertView.findViewById(R.id.search_content);
			mHolder.search_list_money = (TextView) convertView.findViewById(R.id.search_list_money);
			mHolder.search_image = (ImageView) convertView.findViewById(R.id.search_image);
			
			convertView.setTag(mHolder);
		}else{
			mHolder=(Holder)convertView.getTag();
		}
		
		
		// The title is wrapped in a SpannableString so color spans can be attached to the matched
		// ranges.
		SpannableString titleText = new SpannableString(arr.get(position)
				.getProduct_name());
		if (seachText != null) {

			// The text is quoted so it matches literally. With search "ab", the title "abcab" gets
			// colored ranges 0–2 and 3–5.
			Pattern p = Pattern.compile(Pattern.quote(seachText));
			Matcher m = p.matcher(titleText);
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				titleText.setSpan(new ForegroundColorSpan(0xffc84646), start,
						end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			mHolder.search_title.setText(titleText);
		} else {
			mHolder.search_title.setText(arr.get(position).getProduct_name());
		}
		
		// fromHtml drops the tags, and toString removes any styling spans, leaving plain text to
		// search. For example, "<b>ab</b>c" becomes "abc", so the search "bc" matches across the
		// former tag boundary.
		String detailTexts=Html.fromHtml(arr.get(position).getProduct_detail()).toString();
		Log.e("chenLOG", "------"+detailTexts+"------");
		SpannableString detailText = new SpannableString(detailTexts);
		// The same highlighting as the title, run on the plain detail text with its own pattern
		// and matcher.
		if (seachText != null) {

			Pattern pp = Pattern.compile(Pattern.quote(seachText));
			Matcher mm = pp.matcher(detailText);
			while (mm.find()) {
				int starts = mm.start();
				int ends = mm.end();
				detailText.setSpan(new ForegroundColorSpan(0xffc84646), starts,
						ends, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			mHolder.search_content.setText(detailText);
		} else {
			// Without search text, the plain converted string is shown, not the HTML source.
			mHolder.search_content.setText(detailTexts);
		}
		
		
		// The sale price goes through Util.subZeroAndDot before the yuan sign is prepended.
		mHolder.search_list_money.setText("￥"+Util.subZeroAndDot(arr.get(position).getSale_price()));
		
		
		// A load is started on every bind; the configured placeholder shows until it completes or
		// fails.
		String urlId = arr.get(position).getProduct_image();
		ImageLoader.getInstance()
				.displayImage(urlId, mHolder.search_image, options);

		return convertView;
	}
/**
 * Caches the row's child views so they are looked up only when the row is inflated.
 */
class Holder {
		TextView search_title;
		TextView search_content;
		TextView search_list_money;
		ImageView search_image;	

	}
}
