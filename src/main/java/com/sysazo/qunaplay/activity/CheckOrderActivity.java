/*
 * Order detail screen: fetches one order by the order_id extra, fills the views, picks a status
 * image, and shows refund or review buttons when the order allows them. Those buttons open other
 * screens, which set shared flags. onResume sees the flags, clears them and reloads, so the page
 * reflects the refund or review. A progress dialog covers each load and is dismissed on success or
 * error.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.OrderDetailBean;
import com.sysazo.qunaplay.bean.OrderTourList;
import com.sysazo.qunaplay.bean.PublicBean;
import com.sysazo.qunaplay.util.CustomProgressDialog;
import com.sysazo.qunaplay.util.Util;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 查看订单
 */
public class CheckOrderActivity extends BaseActivity implements View.OnClickListener {
	private String order_id = "";
	private OrderDetailBean detail;
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chakan_order);
		order_id = getIntent().getExtras().getString("order_id");
		((TextView) findViewById(R.id.head_content)).setText("订单详情");
		findViewById(R.id.head_left_img).setOnClickListener(this);
		findViewById(R.id.check_order_next).setOnClickListener(this);
		findViewById(R.id.order_commment).setOnClickListener(this);
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 申请退款或评价后刷新订单
		if (GlobalConstants.TUIKUAANSUCC || GlobalConstants.COMMENTORDER == 1) {
			// Both flags are reset before the reload so that coming back again does not trigger
			// another one.
			GlobalConstants.TUIKUAANSUCC = false;
			GlobalConstants.COMMENTORDER = 0;
			initData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void startProgressDialog() {
		// Created only when absent. stopProgressDialog nulls the field, so each load after a
		// dismiss gets a new dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Dropping the reference lets startProgressDialog create a fresh dialog next time.
			progressDialog = null;
		}
	}

	private void initData() {
		String url = URL + "order/detail?token=" + GlobalConstants.TOKEN + "&order_id=" + order_id;
		startProgressDialog();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "----" + response.toString());
						GsonJson(response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(CheckOrderActivity.this, "网络连接错误,请检查网络连接", Toast.LENGTH_LONG).show();
						stopProgressDialog();
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	private void GsonJson(String response) {
		stopProgressDialog();
		// The reply is parsed twice: first as PublicBean only for status and info, then, only on
		// status "0", as the full OrderDetailBean.
		PublicBean pub = gson.fromJson(response, PublicBean.class);
		if (!pub.getStatus().equals("0")) {
			Toast.makeText(this, pub.getInfo(), Toast.LENGTH_LONG).show();
			return;
		}
		detail = gson.fromJson(response, OrderDetailBean.class);
		ImageLoader.getInstance().displayImage(detail.getProduct_image(), (ImageView) findViewById(R.id.chakan_image));
		((TextView) findViewById(R.id.chakan_details)).setText(detail.getProduct_name());
		((TextView) findViewById(R.id.order_number)).setText("订单编号: " + detail.getOrder_id());
		((TextView) findViewById(R.id.order_numbers)).setText("数量: " + detail.getSale_quantity());
		// A starting time of "0" means none is set, so the product's validity date is shown
		// instead.
		String days = detail.getStarting_time().equals("0") ? detail.getProduct_indate() : detail.getStarting_time();
		((TextView) findViewById(R.id.order_days)).setText("日期: " + Util.getStrTime(days));
		((TextView) findViewById(R.id.order_all_rmb)).setText("￥ " + Util.subZeroAndDot(detail.getTotal_amount() + ""));
		// Joins the names of all travel partners with two spaces. If the list is absent, the line
		// shows only the label.
		String tours = "";
		if (detail.getTravel_partners() != null) {
			for (OrderTourList tour : detail.getTravel_partners()) {
				tours += tour.getPartner_name() + "  ";
			}
		}
		((TextView) findViewById(R.id.order_tour)).setText("出游人: " + tours);
		// The electronic code is shown only for a paid order (pay_status 1) with a non-empty key.
		if (detail.getPay_status() == 1 && detail.getPw_key() != null && !detail.getPw_key().equals("")) {
			((TextView) findViewById(R.id.codeNumber)).setText("电子码:" + detail.getPw_key());
		}

		String order_status = detail.getOrder_status();
		int pay_status = detail.getPay_status();
		int refund_status = detail.getRefund_status();
		// This image is the default, so an order_status other than "active" or "cancel", such as
		// "finish", keeps it. For "active": pay_status 0 means waiting for payment, 5 means
		// waiting for validation, and anything else means paid. For "cancel": refund_status 1, 3
		// and 4 pick applied, succeeded and failed refund, and anything else means plain cancel.
		// Example: "cancel" with refund_status 3 shows refund_succ.
		int status = R.drawable.deal_over;// 交易完成
		if (order_status.equals("active")) {
			status = pay_status == 0 ? R.drawable.wait_pay : pay_status == 5 ? R.drawable.wait_validation_list : R.drawable.pay_succ;
		} else if (order_status.equals("cancel")) {
			status = refund_status == 1 ? R.drawable.apply_refund : refund_status == 3 ? R.drawable.refund_succ
					: refund_status == 4 ? R.drawable.refund_defeat : R.drawable.order_cancel;
		}
		findViewById(R.id.validation_image).setBackgroundResource(status);
		// 已支付可申请退款, 交易完成可评价
		boolean refund = order_status.equals("active") && pay_status == 1 && refund_status == 0;
		boolean comment = order_status.equals("finish") && detail.getComment_time() == 0;
		findViewById(R.id.check_order_next).setVisibility(refund ? View.VISIBLE : View.GONE);
		findViewById(R.id.order_commment).setVisibility(comment ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		case R.id.check_order_next:// 申请退款
			intent = new Intent(this, TuiKuanxuzhi.class);
			// These handlers read detail, which GsonJson sets when a load succeeds.
			intent.putExtra("order_id", detail.getOrder_id());
			startActivity(intent);
			break;
		case R.id.order_commment:// 评价
			intent = new Intent(this, OrderSuccComment.class);
			intent.putExtra("product_id", detail.getProduct_id());
			intent.putExtra("order_id", detail.getOrder_id());
			startActivity(intent);
			break;
		}
	}
}
