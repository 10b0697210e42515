/*
 * Lets the user write a broadcast, optionally attach products, and post it. The add_pro_line
 * button opens BrocastProcast with any current selection. A result with result code 5 either
 * stores the returned list and beans and shows the product names, or clears them. Sending posts
 * the token, site, text and comma-joined selection to /broadcast/pub through NormalPostRequest,
 * and the screen closes only when the answer's status is "0".
 */
package com.sysazo.qunaplay.brocast;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.BrocastLineProcast;
import com.sysazo.qunaplay.bean.PublicBean;
import com.sysazo.qunaplay.util.NormalPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发广播
 */
public class NewBrocast extends BaseActivity implements View.OnClickListener {
	private EditText brocast_content;
	private TextView add_line;
	/**
	 * Holds the selection returned under the imageUrl extra; its values are joined into product_id
	 * when sending, and null means nothing is attached.
	 */
	private ArrayList<String> arr;
	/**
	 * Set and cleared together with arr; it is only read to build the shown names and to hand the
	 * selection back to the picker.
	 */
	private ArrayList<BrocastLineProcast> beanlistdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_brocast);
		brocast_content = (EditText) findViewById(R.id.brocast_content);
		add_line = (TextView) findViewById(R.id.add_line);
		findViewById(R.id.add_pro_line).setOnClickListener(this);
		findViewById(R.id.activity_selectimg_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_pro_line:
			Intent intent = new Intent(this, BrocastProcast.class);
			// The previous selection is passed only if one exists, so the picker opens empty the
			// first time and with the last choice after that.
			if (arr != null) {
				intent.putExtra("imageUrl", arr);
				intent.putExtra("beanlistdata", beanlistdata);
			}
			// onActivityResult does not check this request code 5; it checks the result code
			// instead.
			startActivityForResult(intent, 5);
			break;
		case R.id.activity_selectimg_send:
			String content = brocast_content.getText().toString();
			// Empty text only shows a toast and sends nothing; text made only of spaces still
			// counts, because the length is not trimmed.
			if (content.length() > 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", GlobalConstants.TOKEN);
				params.put("site_id", GlobalConstants.GLOBAL_SITE_ID);
				params.put("content", content);
				// With no selection, product_id is sent as empty text; a selection such as [12,
				// 34] becomes "12,34".
				params.put("product_id", arr == null ? "" : TextUtils.join(",", arr));
				getDatapsotshow(URL + "/broadcast/pub", params);
			} else {
				Toast.makeText(this, "请输入广播内容", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 5 is handled; any other code, including a cancel, leaves the current
		// selection unchanged.
		if (resultCode == 5) {
			// data and its product extra must be non-null here; any value other than yesProduct
			// clears the selection and the shown names.
			if (data.getStringExtra("product").equals("yesProduct")) {
				arr = data.getStringArrayListExtra("imageUrl");
				beanlistdata = (ArrayList<BrocastLineProcast>) data.getSerializableExtra("beanlistdata");
				String names = "";
				// beanlistdata must be non-null when product is yesProduct; names are joined with
				// a space each and trimmed, so A and B show as "A B".
				for (BrocastLineProcast pro : beanlistdata) {
					names += pro.getProduct_name() + " ";
				}
				add_line.setText(names.trim());
			} else {
				arr = null;
				beanlistdata = null;
				add_line.setText("");
			}
		}
	}

	/**
	 * Queues the POST on the application's request queue; Volley delivers either callback on the
	 * main thread, so the toasts and finish run there.
	 */
	private void getDatapsotshow(String url, Map<String, String> map) {
		mainapplication.addToRequestQueue(new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "response -> " + response.toString());
						PublicBean bean = gson.fromJson(response.toString(), PublicBean.class);
						// "0" is the only success status; any other status keeps the screen open
						// and appends the server's info to the failure text.
						if (bean.getStatus().equals("0")) {
							Toast.makeText(NewBrocast.this, "发送成功,等待审核", Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(NewBrocast.this, "发送失败" + bean.getInfo(), Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(NewBrocast.this, "网络连接错误", Toast.LENGTH_LONG).show();
						Log.e("chenLOG", error.getMessage(), error);
					}
				}, map));
	}
}
