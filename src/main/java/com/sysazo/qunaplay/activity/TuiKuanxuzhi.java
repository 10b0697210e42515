/*
 * Lets the user submit a refund request for one order. The order id arrives in the launching
 * intent's extras. Tapping one of four reason options sets reason to 1–4 and highlights its
 * marker. The header's right tag then sends a GET to /order/refund with the token, order id and
 * reason. A reply status of "0" sets GlobalConstants.TUIKUAANSUCC and closes the screen; any other
 * status shows a failure toast. URL, mainapplication and gson are inherited from BaseActivity.
 */
package com.sysazo.qunaplay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.PublicBean;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class TuiKuanxuzhi extends BaseActivity implements View.OnClickListener {
	/**
	 * Marker images for the four reasons; onClick paints the chosen one order_blue and the rest
	 * order_gray, so only the last tapped option looks selected.
	 */
	private ImageView webquan, qitaquan, troumequan, moregamequan;
	String order_id = "";
	/**
	 * Refund reason sent as the type parameter: 0 until an option is tapped, then 1 to 4 for
	 * webapp, tourme, moregame and qita.
	 */
	private int reason = 0;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenqintuikuan);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			order_id = bundle.getString("order_id");
		}
		initView();
	}

	private void initView() {
		findViewById(R.id.head_left_img).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.reight_tag).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty order_id refuses the submit with a toast. Example: order_id
						// "123" with reason 2 builds URL +
						// "/order/refund?token=<token>&order_id=123&type=2".
						if (!order_id.equals("")) {
							String url = URL
									+ "/order/refund?" + "token="
									+ GlobalConstants.TOKEN + "&order_id="
									+ order_id + "&type=" + reason;
							getData(url, 1);
						} else {
							Toast.makeText(TuiKuanxuzhi.this, "提交失败", Toast.LENGTH_LONG)
									.show();
						}
					}
				});
		findViewById(R.id.tuikuanxuzhi).setOnClickListener(this);
		findViewById(R.id.webapp).setOnClickListener(this);
		findViewById(R.id.webquan).setOnClickListener(this);
		findViewById(R.id.tourme).setOnClickListener(this);
		findViewById(R.id.troumequan).setOnClickListener(this);
		findViewById(R.id.moregame).setOnClickListener(this);
		findViewById(R.id.moregamequan).setOnClickListener(this);
		findViewById(R.id.qita).setOnClickListener(this);
		findViewById(R.id.qitaquan).setOnClickListener(this);
		webquan = (ImageView) findViewById(R.id.webquan);
		troumequan = (ImageView) findViewById(R.id.troumequan);
		moregamequan = (ImageView) findViewById(R.id.moregamequan);
		qitaquan = (ImageView) findViewById(R.id.qitaquan);
	}

	private void getData(String url, final int index) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("appLOG", "----"+response.toString());
						GsonJson(index, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are only logged, so the user sees no message and the
						// screen stays open.
						Log.e("appLOG", error.getMessage()+"数据没取到", error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	/**
	 * 将受到的json转化为bean
	 */
	private void GsonJson(int index, String response) {
		switch (index) {
		case 1: {
			PublicBean indentBeanList = gson
					.fromJson(response, PublicBean.class);
			if (indentBeanList.getStatus().equals("0")) {
				Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
				// Set before finish(); the flag is static state in GlobalConstants, shared with
				// the rest of the app.
				GlobalConstants.TUIKUAANSUCC = true;
				finish();
			} else {
				Toast.makeText(this, "操作失败", Toast.LENGTH_LONG).show();
			}
		}
			break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row and its marker image share a case, so tapping either one picks the same reason.
		case R.id.webapp:
		case R.id.webquan:
			reason = 1;
			webquan.setBackgroundResource(R.drawable.order_blue);
			troumequan.setBackgroundResource(R.drawable.order_gray);
			moregamequan.setBackgroundResource(R.drawable.order_gray);
			qitaquan.setBackgroundResource(R.drawable.order_gray);
			break;
		case R.id.tourme:
		case R.id.troumequan:
			reason = 2;
			webquan.setBackgroundResource(R.drawable.order_gray);
			troumequan.setBackgroundResource(R.drawable.order_blue);
			moregamequan.setBackgroundResource(R.drawable.order_gray);
			qitaquan.setBackgroundResource(R.drawable.order_gray);
			break;
		case R.id.moregame:
		case R.id.moregamequan:
			reason = 3;
			webquan.setBackgroundResource(R.drawable.order_gray);
			troumequan.setBackgroundResource(R.drawable.order_gray);
			moregamequan.setBackgroundResource(R.drawable.order_blue);
			qitaquan.setBackgroundResource(R.drawable.order_gray);
			break;
		case R.id.qita:
		case R.id.qitaquan:
			reason = 4;
			webquan.setBackgroundResource(R.drawable.order_gray);
			troumequan.setBackgroundResource(R.drawable.order_gray);
			moregamequan.setBackgroundResource(R.drawable.order_gray);
			qitaquan.setBackgroundResource(R.drawable.order_blue);
			break;
		// Shows the refund notice; setCancelable(false) means only the OK button closes it, and
		// its empty handler relies on the dialog's default dismiss on button press.
		case R.id.tuikuanxuzhi:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退款须知:");
			builder.setMessage("1，除注明“担保预订”字样的产品，购买后在产品有效期内尚未消费的，可以申请退款。\n"
					+ "2,  退还款项时需申请人自行登陆周末去哪玩账号，提交退款申请。\n"
					+ "3，所退款项将直接退还至购买时提交的账户内。\n"
					+ "4，属于产品定金款项的，参照预订时的提示内容执行。").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					}).show();
			break;
		}
	}
}
