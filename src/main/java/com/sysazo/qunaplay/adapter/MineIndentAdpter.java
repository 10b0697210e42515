/*
 * Lists the user's orders in indent_item rows. Each row shows a status badge chosen from the
 * order, payment, refund and comment states, seckill and bus-tour tags chosen from the import
 * channel, and the product name, total, order number, quantity, date, electronic code and image.
 * The list passed to the constructor is kept by reference, so setData appends to the caller's list
 * and clearItems empties it. Views in each row are cached in a Holder stored as the view's tag.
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
import com.sysazo.qunaplay.bean.MineIndentBean;
import com.sysazo.qunaplay.util.Util;

import java.util.ArrayList;

public class MineIndentAdpter extends BaseAdapter {
	/**
	 * Order status values that getView compares with getOrder_status.
	 */
	private String active="active";
	private String cancel="cancel";
	private String finish="finish";
	private LayoutInflater mLayout ;
	private DisplayImageOptions options;
	private ArrayList<MineIndentBean> arr;
	
	
	public MineIndentAdpter(Context context,ArrayList<MineIndentBean> arr) {
		
		mLayout = LayoutInflater.from(context);
		// Kept by reference, not copied, so setData and clearItems change the caller's list.
		this.arr=arr;

		options = new DisplayImageOptions.Builder()
	     .showImageOnLoading(R.drawable.zhanwei3)
	     .showImageOnFail(R.drawable.zhanwei3)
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
	
	public void setData(ArrayList<MineIndentBean>keyarr)
	{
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
				convertView = mLayout.inflate(R.layout.indent_item, null);
				mHolder.indent_title = (TextView) convertView.findViewById(R.id.indent_title);	//标题
				mHolder.all_rmb=(TextView) convertView.findViewById(R.id.all_rmb);// 总价
				mHolder.indent_number=(TextView) convertView.findViewById(R.id.indent_number);//订单编号
				mHolder.indent_count=(TextView) convertView.findViewById(R.id.indent_count);//数量
				mHolder.indent_days=(TextView) convertView.findViewById(R.id.indent_days);//日期
				mHolder.indent_money=(TextView) convertView.findViewById(R.id.indent_money);//钱
				mHolder.indent_heard=(ImageView) convertView.findViewById(R.id.indent_heard);//图片
				mHolder.indent_status_image=(ImageView) convertView.findViewById(R.id.indent_status_image);//状态
				
				// 将数据绑定到视图上
				convertView.setTag(mHolder);
				 //显示秒杀标识
	            mHolder.seckilling_tag = (ImageView) convertView.findViewById(R.id.seckilling_tag);
	            mHolder.bus_tag = (ImageView) convertView.findViewById(R.id.bus_tag);
	            
	            mHolder.indent_code = (TextView) convertView.findViewById(R.id.indent_code);
			} else {

				mHolder = (Holder) convertView.getTag();
			}

			String order_status=arr.get(position).getOrder_status();//订单状态
			int pay_status=arr.get(position).getPay_status();//付款状态
			int refund_status=arr.get(position).getRefund_status();//退款状态
			int comment_time=arr.get(position).getComment_time();
			
			// These are separate ifs, not an else-if chain, so when several match, the last one
			// sets the badge; for example "cancel" with refund_status 3 first sets order_cancel
			// and then refund_succ.
			if(order_status!=null){
				if(order_status.equals(active)&&(pay_status==5)){
					mHolder.indent_status_image.setBackgroundResource(R.drawable.wait_validation_list);
				}
				if(order_status.equals(active)&&(pay_status==0)){
					mHolder.indent_status_image.setBackgroundResource(R.drawable.wait_pay);//等待支付
				}
				if(order_status.equals(cancel)){
					mHolder.indent_status_image.setBackgroundResource(R.drawable.order_cancel);//订单取消
				}
				// Paid active orders show pay_succ whether comment_time is 0 or 1 (see the
				// matching check below).
				if(order_status.equals(active)&&pay_status==1&&comment_time==0){
					mHolder.indent_status_image.setBackgroundResource(R.drawable.pay_succ);//待评论
				}
				if(order_status.equals(cancel)&&refund_status==1){
					mHolder.indent_status_image.setBackgroundResource(R.drawable.apply_refund);//申请退款
				}
				if(order_status.equals(cancel)&&refund_status==4){
					mHolder.indent_status_image.setBackgroundResource(R.drawable.refund_defeat);//退款驳回
				}
				if(order_status.equals(cancel)&&refund_status==3){
					mHolder.indent_status_image.setBackgroundResource(R.drawable.refund_succ);//退款成功
				}
				if(order_status.equals(active)&&pay_status==1&&comment_time==1){
					mHolder.indent_status_image.setBackgroundResource(R.drawable.pay_succ);//已评论
				}
				if(order_status.equals(finish)){
					mHolder.indent_status_image.setBackgroundResource(R.drawable.deal_over);//交易完成
				}
			}
			
			String import_channel=arr.get(position).getImport_channel();
			// Both branches set the label and the tag visibility, so a recycled row never keeps
			// the seckill label from an earlier order.
			if(import_channel!=null&&import_channel.equals("seckill")){
				mHolder.seckilling_tag.setVisibility(View.VISIBLE);
				mHolder.all_rmb.setText("秒杀价:");
			}else{
				mHolder.all_rmb.setText("总价:");
				mHolder.seckilling_tag.setVisibility(View.GONE);
			}
			//判断是否是巴士旅游
			if(import_channel!=null&&import_channel.equals("bus_tour")){
				mHolder.bus_tag.setVisibility(View.VISIBLE);
			}else{
				mHolder.bus_tag.setVisibility(View.GONE);
			}
			
			mHolder.indent_title.setText(arr.get(position).getProduct_name());
			mHolder.indent_money.setText("￥ "+Util.subZeroAndDot(arr.get(position).getTotal_amount()));
			mHolder.indent_number.setText("订单编号: "+arr.get(position).getOrder_id());
			mHolder.indent_count.setText("数量: "+arr.get(position).getSale_quantity());
			// Sets the date from product_indate first; a starting_time other than "0" then
			// replaces it, otherwise a product_indate other than "0" replaces it. If both are "0",
			// this first text stays.
			mHolder.indent_days.setText("日期: "+Util.getStrTime(arr.get(position).getProduct_indate()));
			if(!arr.get(position).getStarting_time().equals("0")){//有出发时间
				mHolder.indent_days.setText("日期:  "+Util.getStrTime(arr.get(position).getStarting_time()));
			}else if(!arr.get(position).getProduct_indate().equals("0")){//没有
				mHolder.indent_days.setText("日期:  "+Util.getStrTime(arr.get(position).getProduct_indate()));
			}
			
			String pw_key=arr.get(position).getPw_key();
			int typeId=arr.get(position).getPay_status();
			// The electronic code shows only when pw_key is non-empty and pay_status is 1;
			// otherwise the text is cleared so a recycled row shows no earlier code.
			if(pw_key!=null&&!pw_key.equals("")&&typeId == 1){
				mHolder.indent_code.setText("电子码:"+pw_key);
			}else{
				mHolder.indent_code.setText("");
			}
			
			String  urlId =arr.get(position).getProduct_image();
			// Called for every row with the image URL as given; the loader shows zhanwei3 while
			// loading and on failure.
			ImageLoader.getInstance().displayImage(urlId,
					mHolder.indent_heard, options);
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when the row is inflated.
	 */
	class Holder
	{
		TextView indent_title;//标题
		TextView  all_rmb;//总价
		TextView indent_number;//订单编号
		TextView indent_count;//数量
		TextView indent_days;//日期
		TextView indent_money;//钱
		ImageView  indent_heard;//图片
		ImageView indent_status_image;
		ImageView seckilling_tag;
		ImageView bus_tag;
		TextView indent_code;
	}


}
