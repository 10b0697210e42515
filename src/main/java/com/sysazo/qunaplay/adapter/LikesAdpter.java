/*
 * Shows the user's liked products and lets the user unlike one. Each row shows the product name,
 * seller, price, like count, product image and seller avatar; the avatar opens LookMerchants, and
 * the notlike area asks for confirmation and then sends a delete request. The flow runs click,
 * confirm, startProgressDialog, then getData queuing a Volley request through MainApplication,
 * then GsonJson parsing the reply, removing the row on success and dismissing the progress dialog.
 * The context must be a MineLikes activity, whose adapter and load_defeat fields the success path
 * uses.
 */
package com.sysazo.qunaplay.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.MainApplication;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.activity.LookMerchants;
import com.sysazo.qunaplay.activity.MineLikes;
import com.sysazo.qunaplay.bean.MineLikeBean;
import com.sysazo.qunaplay.bean.PublicBean;
import com.sysazo.qunaplay.util.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class LikesAdpter extends BaseAdapter {
	private LayoutInflater mLayout;
	private ArrayList<MineLikeBean> arr;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsround;
	private MineLikes context;
	private MainApplication mainapplication;
	private Gson gson;
	private String URL = GlobalConstants.CONFIG_URL;
	/**
	 * Created lazily by startProgressDialog and set back to null on stop, so each start after a
	 * stop builds a new dialog.
	 */
	private CustomProgressDialog progressDialog = null;

	public LikesAdpter(Context contexts, ArrayList<MineLikeBean> arr,
			MainApplication mainapplication, Gson gson) {
		mLayout = LayoutInflater.from(contexts);
		this.context = (MineLikes) contexts;
		this.arr = arr;
		this.mainapplication = mainapplication;
		this.gson = gson;
		// Two option sets: optionsround for seller avatars with rounded corners, and options for
		// product images with the product placeholder.
		optionsround = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweiheand)
				// 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.zhanweiheand)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(10))// 设置成圆角图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei3)
				// 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.zhanwei3)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * A dialog that has not been stopped is reused, so calling start twice shows the same dialog.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
		}

		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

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

	public void setData(ArrayList<MineLikeBean> keyarr) {
		arr.addAll(keyarr);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		Log.e("chenLOG", arr.size() + "");
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mLayout.inflate(R.layout.likes_item, null);
			mHolder.likes_name_text = (TextView) convertView
					.findViewById(R.id.likes_name_text);
			mHolder.likes_name_id = (TextView) convertView
					.findViewById(R.id.likes_name_id);
			mHolder.likes_rmb_text = (TextView) convertView
					.findViewById(R.id.likes_rmb_text);
			mHolder.likes_star = (TextView) convertView
					.findViewById(R.id.likes_star);
			mHolder.likes_price_img1 = (ImageView) convertView
					.findViewById(R.id.likes_price_img1);
			mHolder.likes_header = (ImageView) convertView
					.findViewById(R.id.likes_header);
			mHolder.notlike = (RelativeLayout) convertView
					.findViewById(R.id.notlike);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.likes_name_text.setText(arr.get(position).getProduct_name());
		mHolder.likes_name_id.setText(arr.get(position).getSales_uname());
		mHolder.likes_rmb_text.setText("￥ "
				+ arr.get(position).getProduct_price());
		mHolder.likes_star.setText(arr.get(position).getFav_num());
		// Only non-empty URLs are loaded; getProduct_img_1 must not return null here, or equals
		// throws.
		if (!arr.get(position).getProduct_img_1().equals("")) {
			String urlId = arr.get(position).getProduct_img_1();
			ImageLoader.getInstance().displayImage(urlId,
					mHolder.likes_price_img1, options);
		}
		mHolder.likes_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String sales_uid = arr.get(position).getSales_uid();
				if (sales_uid == null || sales_uid.equals("")) {
					Toast.makeText(context, "未取到商户ID", Toast.LENGTH_LONG).show();
				} else {
					Intent in = new Intent(context, LookMerchants.class);
					Bundle bundle = new Bundle();
					bundle.putString("sales_uid", sales_uid);
					in.putExtras(bundle);
					context.startActivity(in);
				}

			}
		});
		// The confirm dialog is not cancelable, so the user must pick one of its two buttons.
		mHolder.notlike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(context).setMessage("是否要取消喜欢?")
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								startProgressDialog();
								// For example, product_id 42 gives the base URL +
								// "membership/product/favorite?action=del&product_id=42&token="
								// followed by GlobalConstants.TOKEN.
								String url = URL
										+ "membership/product/favorite?"
										+ "action=del" + "&product_id="
										+ arr.get(position).getProduct_id()
										+ "&token=" + GlobalConstants.TOKEN;
								// Tag 1 selects the delete branch in GsonJson; position is the row
								// index captured at bind and is used to remove the row on success.
								getData(url, 1, position);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();

			}
		});
		if (!arr.get(position).getService_avatar().equals("")) {
			String url = arr.get(position).getService_avatar();
			ImageLoader.getInstance().displayImage(url,
					mHolder.likes_header, optionsround);
		}

		return convertView;
	}

	/**
	 * With a null body, this Volley constructor sends a GET; Volley delivers the callbacks on the
	 * main thread, so GsonJson may touch views.
	 */
	public void getData(String url, final int tag, final int position) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("chenLOG", "返回值+++++++++++：" + response.toString());
						GsonJson(tag, response.toString(), position);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("chenLOG", error.getMessage() + "12313212312312",
								error);
						// On a network or server error only the dialog is closed, and the list
						// stays unchanged.
						stopProgressDialog();
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * Jsonresponse is the tag passed to getData; only 1 is handled, and any other value does
	 * nothing.
	 */
	private void GsonJson(int Jsonresponse, String response, int position) {
		switch (Jsonresponse) {
		case 1:
			PublicBean beandel = gson.fromJson(response, PublicBean.class);
			// Status "0" marks success: the row is removed from the shared list and the activity's
			// adapter is notified. When the last row goes, load_defeat is shown as the empty
			// state.
			if (beandel.getStatus().equals("0")) {
				arr.remove(position);
				context.adapter.notifyDataSetChanged();
				if (arr.size() == 0) {
					context.load_defeat.setVisibility(View.VISIBLE);
				}
				stopProgressDialog();
				Toast.makeText(context, "操作成功", Toast.LENGTH_LONG).show();
			} else {
				stopProgressDialog();
				Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}
	}

	class Holder {
		TextView likes_name_text;
		TextView likes_name_id;
		TextView likes_rmb_text;
		TextView likes_star;
		ImageView likes_price_img1;
		ImageView likes_header;
		RelativeLayout notlike;
	}
}
