/*
 * Adapts leader records for a BusLeaderPoper screen. Each row shows a rounded avatar, the leader's
 * name, and the counts of lines and broadcasts. Unlike the other list adapters, setData replaces
 * the list reference instead of appending. clearItems empties whichever list is current, which may
 * be the caller's own.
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
import com.sysazo.qunaplay.activity.BusLeaderPoper;
import com.sysazo.qunaplay.bean.BusLeaderBean;

import java.util.List;

public class BusLeaderAdapter extends BaseAdapter {
	private LayoutInflater mLayout;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsround;
	private BusLeaderPoper context;
	private List<BusLeaderBean> arr;
	public BusLeaderAdapter(Context context, List<BusLeaderBean> keyarr) {
		mLayout = LayoutInflater.from(context);
		this.arr =  keyarr;
		// The cast throws ClassCastException unless the adapter is created from a BusLeaderPoper.
		this.context = (BusLeaderPoper) context; 
		 this.options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.zhanwei3)
			.showImageOnFail(R.drawable.zhanwei3)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	     // Rows load avatars with these options: corners rounded with a radius of 10 px, and
	     // zhanweiheand shown while loading or on failure.
	     this.optionsround = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanweiheand)
		.showImageOnFail(R.drawable.zhanweiheand)
		.cacheInMemory(true).cacheOnDisk(true)
        .displayer(new RoundedBitmapDisplayer(10))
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

	public void setData(List<BusLeaderBean> keyarr) {
		this.arr = keyarr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.bus_leader_item, null);
			mHolder.leader_herder_image = (ImageView) convertView.findViewById(R.id.leader_herder_image);
			mHolder.bus_pro_line = (TextView) convertView.findViewById(R.id.bus_pro_line);
			mHolder.bus_pro_bro = (TextView) convertView.findViewById(R.id.bus_pro_bro);
			mHolder.bus_leader_name = (TextView) convertView.findViewById(R.id.bus_leader_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// The photo URL must not be null; an empty string means the leader has no avatar.
		String url = arr.get(position).getPersonal_photo();
		if (!url.equals("")) {
			ImageLoader.getInstance().displayImage(url,
					mHolder.leader_herder_image, optionsround);
		} else {
			// Cancelling matters for recycled rows: a load started for an earlier item could
			// otherwise finish later and put that item's photo into this row.
			ImageLoader.getInstance().cancelDisplayTask(mHolder.leader_herder_image);
			mHolder.leader_herder_image.setImageDrawable(null);
		}
		// 设置名字
		mHolder.bus_leader_name.setText(arr.get(position).getUname());
		String sex = arr.get(position).getSex();
		// Each count is shown as the bean returns it, after a fixed label prefix.
		mHolder.bus_pro_line.setText("线路: " +arr.get(position).getProduct_sum());
		mHolder.bus_pro_bro.setText("广播: "+arr.get(position).getBroadcast_sum());
		
		return convertView;
	}
	
	class Holder{
		TextView bus_pro_line;//线路
		TextView bus_pro_bro;//广播
		TextView bus_leader_name;//用户名字
		ImageView leader_herder_image;//用户头像
		
	}

}
