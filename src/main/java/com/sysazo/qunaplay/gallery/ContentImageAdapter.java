/*
 * Feeds a Gallery an endlessly repeating strip of images for the ProductDetails screen, loaded
 * through Volley. getCount reports Integer.MAX_VALUE, and each position is wrapped onto the URL
 * list with a modulo, so the strip cycles. getView loads the image and passes the wrapped index to
 * the screen's changePointView. Call setImageUrl to add URLs before items are requested.
 */
package com.sysazo.qunaplay.gallery;

import android.content.Context;
import android.content.Intent;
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
import com.android.volley.toolbox.ImageLoader;
import com.sysazo.qunaplay.MainApplication;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.ProductDetails;
import com.sysazo.qunaplay.util.BitmapCache;

import java.util.ArrayList;
import java.util.List;

public class ContentImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> imageUrls;
	private RequestQueue mQueue;
	ImageView imageView;
	Intent intent;
	Uri uri;
	private ContentImageAdapter adapter;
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
	private BitmapCache bitmapCache;
	
	public ContentImageAdapter(Context context, RequestQueue mQueue2) {
		this.context = context;
		adapter = this;
		bitmapCache = new BitmapCache();
		// The queue comes from the application instance. One BitmapCache serves every view this
		// adapter builds.
		mQueue = MainApplication.getInstance().getRequestQueue();
	}
	
	public void setImageUrl(ArrayList<String> myuris) {
		// Appends to the list rather than replacing it, so a second call keeps the earlier URLs
		// and any duplicates.
		myuri.addAll(myuris);
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With 3 URLs, position 7 gives 7 % 3 = 1. With an empty list the modulo by zero throws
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
			// Each call builds a new ImageLoader over the shared cache, so bitmaps already fetched
			// are reused. The listener shows the placeholder while loading and on error.
			ImageLoader imageLoader = new ImageLoader(mQueue, bitmapCache);
			ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(imageView, R.drawable.zhanwei2, R.drawable.zhanwei2);
			// A URL of 8 characters or fewer is never requested, and the view keeps whatever image
			// it already had.
			if (urlId.length() > 8) {
				imageLoader.get(urlId, imgListener);
			}
			// The image is stretched to fill the view. The context must be a ProductDetails, or
			// the cast on the next line throws ClassCastException.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			((ProductDetails) context).changePointView(position % myuri.size());
		}
		return convertView;
	}
}
