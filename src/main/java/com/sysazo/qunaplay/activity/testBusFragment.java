/*
 * Builds one item view that shows up to two products, one in the top half and one in the bottom
 * half of the bus_pro_item layout. The three-argument constructor stores both products and the
 * host activity. onCreateView then fills each half with the product's name, whole-number price,
 * image and up to three keyword labels. Tapping a filled half starts ProductDetails with that
 * product's id. If there is no second product, the bottom half is hidden. The no-argument
 * constructor leaves both products null, so no half is filled and no tap listener is set.
 */
package com.sysazo.qunaplay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.Product;

@SuppressLint("ValidFragment")
public class testBusFragment extends Fragment {
	private LayoutInflater mLayout;
	private DisplayImageOptions options;
	private BusMapActivity context;
	private Product oneProduct;
	private Product twoProduct;
	public testBusFragment() {
	}
	public testBusFragment(Context ct, Product onePro, Product twoPro) {
		mLayout = LayoutInflater.from(ct);
		// The cast throws ClassCastException unless the context is a BusMapActivity; the click
		// listeners later use this activity to launch the detail screen.
		this.context = (BusMapActivity) ct;
		this.oneProduct = onePro;
		this.twoProduct = twoPro;
		// Both product images use these options. The zhanwei2 drawable shows while loading and on
		// failure, and RGB_565 uses two bytes per pixel instead of four.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei2)
				.showImageOnFail(R.drawable.zhanwei2)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		DisplayImageOptions options1 = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.zhanweiheand)
        .showImageOnFail(R.drawable.zhanweiheand)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .displayer(new RoundedBitmapDisplayer(10))//矩形圆角  10
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Because the parent is null, the layout_ attributes on the XML root are not resolved
		// against the container.
		View convertView = inflater.inflate(R.layout.bus_pro_item, null);
		assert convertView != null;
		ImageView classify_item_img_one = (ImageView) convertView.findViewById(R.id.classify_item_img_one);
		TextView classify_item_context_one = (TextView) convertView.findViewById(R.id.classify_item_context_one);
		
		ImageView classify_item_img_two = (ImageView) convertView.findViewById(R.id.classify_item_img_two);
		TextView classify_item_context_two = (TextView) convertView.findViewById(R.id.classify_item_context_two);
		TextView classify_item_rmb_one = (TextView) convertView.findViewById(R.id.classify_item_rmb_one);
		TextView classify_item_rmb_two = (TextView) convertView.findViewById(R.id.classify_item_rmb_two);
		RelativeLayout item_buttom = (RelativeLayout)convertView.findViewById(R.id.item_buttom);
		
		RelativeLayout item_top = (RelativeLayout)convertView.findViewById(R.id.item_top);
		//标签控件
		TextView classify_item_label_red_one = (TextView)convertView.findViewById(R.id.classify_item_label_red_one);
		TextView classify_item_label_green_one = (TextView)convertView.findViewById(R.id.classify_item_label_green_one);
		TextView tclassify_item_label_blue_one = (TextView)convertView.findViewById(R.id.classify_item_label_blue_one);
		
		LinearLayout classify_item_label_red_Fone = (LinearLayout)convertView.findViewById(R.id.classify_item_label_red_Fone);
		LinearLayout classify_item_label_green_Fone = (LinearLayout)convertView.findViewById(R.id.classify_item_label_green_Fone);
		LinearLayout classify_item_label_blue_Fone = (LinearLayout)convertView.findViewById(R.id.classify_item_label_blue_Fone);
		
		
		
		TextView classify_item_label_red_two = (TextView)convertView.findViewById(R.id.classify_item_label_red_two);
		TextView classify_item_label_green_two = (TextView)convertView.findViewById(R.id.classify_item_label_green_two);
		TextView tclassify_item_label_blue_two = (TextView)convertView.findViewById(R.id.classify_item_label_blue_two);
		
		LinearLayout classify_item_label_red_Ftwo = (LinearLayout)convertView.findViewById(R.id.classify_item_label_red_Ftwo);
		LinearLayout classify_item_label_green_Ftwo = (LinearLayout)convertView.findViewById(R.id.classify_item_label_green_Ftwo);
		LinearLayout classify_item_label_blue_Ftwo = (LinearLayout)convertView.findViewById(R.id.classify_item_label_blue_Ftwo);
		
		
		// When the first product is null, the top half keeps whatever the layout defines and gets
		// no click listener.
		if (oneProduct != null){
			Product pro_one = oneProduct;
			classify_item_context_one.setText(pro_one.getProduct_name());
			// The dot is escaped because split takes a regex. Only the part before the first dot
			// is kept, so "128.50" shows as ￥128 and "99" as ￥99.
			classify_item_rmb_one.setText("￥"+pro_one.getSale_price().split("\\.")[0]);
			ImageLoader.getInstance().displayImage(pro_one.getProduct_image(), classify_item_img_one, options);
			String keywords = pro_one.getBt_keywords();
			Log.i("phpp",keywords);
			// The pipe is escaped for the same regex reason. Each of the first three parts turns
			// on one label container, in red, green, blue order. "a|b|c|d" yields four parts and
			// the fourth is ignored. An empty keyword string still yields one empty part, so the
			// red container becomes visible with no text.
			String[] data = keywords.split("\\|");
			for (int i = 0; i < data.length; i++) {
				if(i == 0)
				{
					classify_item_label_red_Fone.setVisibility(View.VISIBLE);
					classify_item_label_red_one.setText(data[0]);
				}
				else if(i == 1 )
				{
					classify_item_label_green_Fone.setVisibility(View.VISIBLE);
					classify_item_label_green_one.setText(data[1]);
				}
				else if(i == 2)
				{
					classify_item_label_blue_Fone.setVisibility(View.VISIBLE);
					tclassify_item_label_blue_one.setText(data[2]);
				}
			}
			// Copied into a final local so the anonymous listener can capture it.
			final String proudect_id = pro_one.getProduct_id();
			item_top.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("proudect_id", proudect_id);
					// Both halves send the same fixed cat_id.
					bundle.putString("cat_id", "29");
					intent.setClass(context, ProductDetails.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
					
				}
			});
			
		}
		
		// Filled the same way as the top half, using the second set of views and the bottom click
		// target.
		if(twoProduct != null)
		{
			Product pro_two = twoProduct;
			classify_item_context_two.setText(pro_two.getProduct_name());
			classify_item_rmb_two.setText("￥"+pro_two.getSale_price().split("\\.")[0]);
			ImageLoader.getInstance().displayImage(pro_two.getProduct_image(), classify_item_img_two, options);
			String[] data = pro_two.getBt_keywords().split("\\|");
			for (int i = 0; i < data.length; i++) {
				if(i == 0)
				{
					classify_item_label_red_Ftwo.setVisibility(View.VISIBLE);	
					classify_item_label_red_two.setText(data[0]);
				}
				else if(i == 1 )
				{
					classify_item_label_green_Ftwo.setVisibility(View.VISIBLE);
					classify_item_label_green_two.setText(data[1]);
				}
				else if(i == 2)
				{
					classify_item_label_blue_Ftwo.setVisibility(View.VISIBLE);
					tclassify_item_label_blue_two.setText(data[2]);
				}
				
			}
			
			final String proudect_id2 = pro_two.getProduct_id();
			item_buttom.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("proudect_id", proudect_id2);
					bundle.putString("cat_id", "29");
					intent.setClass(context, ProductDetails.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
					
				}
			});
			
			
		}else
		{   
			// INVISIBLE rather than GONE keeps the space the bottom half takes in the layout, even
			// though it shows nothing and has no listener.
			item_buttom.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	
	   
}
