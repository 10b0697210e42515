/*
 * Submits a text review for one order's product. product_id and order_id come from the launching
 * intent's extras. Tapping the right header button with non-empty text posts these ids, the token
 * and the text as form parameters to the comment endpoint. A reply with status "0" sets
 * GlobalConstants.COMMENTORDER to 1 and closes the screen; any other status, or a network error,
 * shows a failure toast and keeps the screen open.
 */
package com.sysazo.qunaplay.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.PublicBean;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 评价
 */

public class OrderSuccComment extends BaseActivity {
	/**
	 * Both ids are read once in initView and sent unchanged with each submission.
	 */
	private String order_id, product_id;
	private EditText order_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordersucc_comment);
		initView();

	}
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
	
	private void initView() {
		Bundle bundle = getIntent().getExtras();
		product_id = bundle.getString("product_id");
		order_id = bundle.getString("order_id");
		findViewById(R.id.head_left_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		order_edit = (EditText) findViewById(R.id.order_edit);
		findViewById(R.id.reight_tag).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a zero-length entry is rejected, so text made only of spaces is still
				// submitted.
				if (order_edit.getText().toString().length() > 0) {
					String url = URL + "/cms/product/comment_pub";
					getDatapsotshow(url, 1, order_edit.getText().toString());
				} else {
					Toast.makeText(OrderSuccComment.this, "请输入评价内容", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * index is passed through to GsonJson to choose how the reply is parsed; only mode 1 is
	 * handled there. The request is queued on the application-wide request queue.
	 */
	private void getDatapsotshow(String url, final int index, String content) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("product_id", product_id);
		params.put("order_id", order_id);
		params.put("token", GlobalConstants.TOKEN);
		params.put("content", content);
		Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("chenLOG", "response -> " + response.toString());
				GsonJson(index, response.toString());

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(OrderSuccComment.this, "评价失败", Toast.LENGTH_LONG).show();
				Log.e("chenLOG", error.getMessage(), error);
			}
		}, params);

		mainapplication.addToRequestQueue(request);

	}

	private void GsonJson(int Jsonresponse, String response) {
		switch (Jsonresponse) {
		case 1:
			PublicBean pub = gson.fromJson(response, PublicBean.class);
			if (pub.getStatus().equals("0")) {
				Toast.makeText(OrderSuccComment.this, "评价成功", Toast.LENGTH_LONG).show();
				// A process-wide static flag that other code can read after this screen has
				// finished.
				GlobalConstants.COMMENTORDER = 1;
				finish();
			} else {
				Toast.makeText(OrderSuccComment.this, "评价失败", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

}
