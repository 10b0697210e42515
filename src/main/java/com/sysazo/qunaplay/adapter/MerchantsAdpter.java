/*
 * Binds a list of Product items to gridview_item cells, showing the product name, the sale price
 * with a yuan sign, the number of units sold and the product image through Universal Image Loader.
 * The adapter owns its list: setData appends to it and clearItems empties it, so a refresh is
 * clearItems, then setData, then a notify call on the adapter. Each cell caches its child views in
 * a Holder stored as the view's tag, so recycled cells skip the lookups.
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
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.Product;
import com.sysazo.qunaplay.util.Util;

import java.util.ArrayList;

public class MerchantsAdpter extends BaseAdapter {
	
	private LayoutInflater mLayout ;
	private DisplayImageOptions options;
	/**
	 * Backing items, created empty in the constructor and changed only through setData and
	 * clearItems.
	 */
	private ArrayList<Product> arr;
	
	public MerchantsAdpter(Context context) {
		mLayout = LayoutInflater.from(context);
		arr = new ArrayList<Product>();

		 // Cells show the zhanwei2 drawable while loading and on failure, and decoded images use
		 // RGB_565 to halve memory per pixel against ARGB_8888.
		 options = new DisplayImageOptions.Builder()
	     .showImageOnLoading(R.drawable.zhanwei2)
	     .showImageOnFail(R.drawable.zhanwei2)
	     .cacheInMemory(true)
	     .cacheOnDisk(true)
	     .bitmapConfig(Bitmap.Config.RGB_565)
	     .build();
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
		Log.e("chenLOG","arr.size()="+arr.size());
	
	}
	
	public void setData(ArrayList<Product>keyarr)
	{
		// Appends to the current items; it does not replace them.
		arr.addAll(keyarr);
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holder mHolder = null;	
		
		Log.e("chenLOG",arr.size()+"");
	
		
			if (convertView == null) {
				mHolder = new Holder();
				// 加载listitem视图
				convertView = mLayout.inflate(R.layout.gridview_item, null);
				// 获取视图内图片的句柄
				mHolder.mer_img1 = (ImageView) convertView.findViewById(R.id.mer_img1);
				// 获取视图内标题的句柄
				mHolder.look_mer_text1 = (TextView) convertView.findViewById(R.id.look_mer_text1);
				// 获取视图内价格的句柄
				mHolder.mer_rmb_text1 = (TextView) convertView.findViewById(R.id.mer_rmb_text1);
					//获取已售出份数的句柄
				mHolder.sell_more_number1 =(TextView) convertView.findViewById(R.id.sell_more_number1);
				// 将数据绑定到视图上
				convertView.setTag(mHolder);
			} else {

				mHolder = (Holder) convertView.getTag();
			}

			Log.e("chenLOG","arr.get(position).getContent()="+arr.get(position).getProduct_image());
			
		mHolder.look_mer_text1.setText(arr.get(position).getProduct_name());
		// The sale price is turned into a string and passed through Util.subZeroAndDot before the
		// yuan sign and padding are added.
		mHolder.mer_rmb_text1.setText("   ￥"+Util.subZeroAndDot(arr.get(position).getSale_price()+""));
		// Real and virtual sales add up to the sold count, and either one counts as zero unless it
		// is positive; for example real 12 and virtual -3 show "12份".
		int ss=0,ss2=0;
		if(arr.get(position).getReal_sales_count()>0){
			ss=arr.get(position).getReal_sales_count();
		}
		if(arr.get(position).getVirtual_sales_count()>0){
			ss2=arr.get(position).getVirtual_sales_count();
		}
		mHolder.sell_more_number1.setText((ss+ss2)+"份");		
		// The image is requested only for a non-empty URL; the loader shows the placeholder until
		// the image arrives.
		if(!arr.get(position).getProduct_image().equals("")){
			String urlId =arr.get(position).getProduct_image();
			ImageLoader.getInstance().displayImage(urlId,
					mHolder.mer_img1, options);
		}
	

		
		return convertView;
	}
	
	/**
	 * Holds the four child views found when the cell is inflated.
	 */
	class Holder
	{
		ImageView mer_img1; // 图片
		TextView look_mer_text1; // 商品名称
		TextView mer_rmb_text1; // 价格
		TextView sell_more_number1; // 已售出数量
	}


}
