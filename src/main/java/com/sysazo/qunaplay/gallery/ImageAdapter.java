/*
 * Feeds a Gallery on the Home_Page screen an endlessly repeating strip of images, loaded with
 * Universal Image Loader. getCount reports Integer.MAX_VALUE and each position wraps onto the URL
 * list, so the strip cycles. getView also passes the wrapped index to the screen's
 * changePointView.
 */
package com.sysazo.qunaplay.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.Home_Page;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> imageUrls;
	ImageView imageView;
	Intent intent;
	Uri uri;
	private ImageAdapter adapter;
	private ArrayList<String> myuri = new ArrayList<String>();
	/**
	 * On message code 0 the whole gallery is redrawn. Any exception thrown while handling the
	 * message is swallowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {

			}
		}
	};
	private DisplayImageOptions options;
	
	public ImageAdapter(Context context, RequestQueue mQueue2) {
		this.context = context;
		adapter = this;
		
		// Shows the placeholder while loading and on failure. Caches in memory and on disk. Rounds
		// corners by 20 pixels. Decodes as RGB_565, which uses two bytes per pixel instead of
		// ARGB_8888's four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanwei2)
		.showImageOnFail(R.drawable.zhanwei2)
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
	}
	
	public void setImageUrl(ArrayList<String> myuris) {
		// Appends rather than replaces, so repeated calls grow the list.
		myuri.addAll(myuris);
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With 4 URLs, position 10 gives 10 % 4 = 2. With an empty list the modulo by zero throws
		// ArithmeticException.
		return myuri.get(position % myuri.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
			Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
		}
		imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		if (myuri.size() > 0) {
			String urlId = myuri.get(position % myuri.size());
			// The ImageLoader singleton must be initialised before this runs, or displayImage
			// throws. The next line needs the context to be a Home_Page, or the cast fails.
			ImageLoader.getInstance().displayImage(urlId, imageView, options);
			((Home_Page) context).changePointView(position % myuri.size());
		}
		return convertView;
	}
}
