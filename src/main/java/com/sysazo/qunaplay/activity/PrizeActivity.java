/*
 * Scratch-card prize screen. getData sends a GET, or a form post when params are given, and tags
 * each request with an index that GsonJson uses: 1 loads the caption, rules and prize list, 2
 * reads the draw result, 3 confirms the claim submission. A winning draw with prize_info_mask 1
 * reveals a claim form. Submitting it sends the draw id from step 2 together with the entered
 * name, phone and address.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.PrizeBean;
import com.sysazo.qunaplay.bean.PrizeGuaBean;
import com.sysazo.qunaplay.bean.PublicBean;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 刮刮卡抽奖
 */
public class PrizeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Result of the latest draw; the claim form submits its draw_id.
	 */
	private PrizeGuaBean prizeGua;
	private EditText award_name, award_phone, award_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_prize);
		award_name = (EditText) findViewById(R.id.award_name);
		award_phone = (EditText) findViewById(R.id.award_phone);
		award_address = (EditText) findViewById(R.id.award_address);
		findViewById(R.id.guaguaka).setOnClickListener(this);
		findViewById(R.id.prize_OK).setOnClickListener(this);
		findViewById(R.id.prize_cancel).setOnClickListener(this);
		getData(URL + "draw/info?channel_id=" + GlobalConstants.APP_IP, 1, null);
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

	private void getData(String url, final int index, Map<String, String> params) {
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("chenLOG", "----" + response.toString());
				GsonJson(index, response.toString());
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(PrizeActivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
				Log.e("chenLOG", error.getMessage() + "数据没取到", error);
			}
		};
		// null params selects a GET. A map selects NormalPostRequest, which is built with that
		// map.
		Request<JSONObject> request = params == null ? new JsonObjectRequest(url, null, listener, errorListener)
				: new NormalPostRequest(url, listener, errorListener, params);
		mainapplication.addToRequestQueue(request);
	}

	private void GsonJson(int index, String response) {
		// Every reply is checked for status "0" first. On failure the info text is shown and none
		// of the cases runs.
		PublicBean pub = gson.fromJson(response, PublicBean.class);
		if (!pub.getStatus().equals("0")) {
			Toast.makeText(this, pub.getInfo(), Toast.LENGTH_LONG).show();
			return;
		}
		switch (index) {
		case 1:// 活动说明, 奖品, 规则
			PrizeBean prize = gson.fromJson(response, PrizeBean.class);
			((TextView) findViewById(R.id.prize_info)).setText(prize.getDraw_caption());
			((TextView) findViewById(R.id.show_guize)).setText(prize.getDraw_rules_text());
			LinearLayout body = (LinearLayout) findViewById(R.id.prize_show_layer_two_body);
			// One inflated row per prize is appended to the body, showing its name and number.
			for (PrizeGuaBean item : prize.getPrizes()) {
				View view = getLayoutInflater().inflate(R.layout.layout_prize_item, null);
				((TextView) view.findViewById(R.id.prize_item_name)).setText(item.getPrize_name());
				((TextView) view.findViewById(R.id.prize_item_number)).setText(item.getPrize_number() + "");
				body.addView(view);
			}
			break;
		case 2:// 刮奖结果
			prizeGua = gson.fromJson(response, PrizeGuaBean.class);
			TextView guaguaka = (TextView) findViewById(R.id.guaguaka);
			if (prizeGua.getDraw_result() == 1) {
				guaguaka.setText("恭喜您获得: " + prizeGua.getPrize_name());
				((TextView) findViewById(R.id.prize_name)).setText(prizeGua.getPrize_name());
				ImageLoader.getInstance().displayImage(prizeGua.getPrize_image(), (ImageView) findViewById(R.id.prize_image));
				// The claim form appears only when prize_info_mask is 1; a win without it just
				// shows the prize.
				if (prizeGua.getPrize_info_mask() == 1) {
					findViewById(R.id.prize_rel_commit).setVisibility(View.VISIBLE);
				}
			} else {
				guaguaka.setText("很遗憾, 没有中奖");
			}
			break;
		case 3:// 提交领奖信息
			Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
			findViewById(R.id.prize_rel_commit).setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guaguaka:
			// Drawing needs a login. Without a token the login screen opens and no draw request is
			// sent.
			if (GlobalConstants.TOKEN.equals("")) {
				startActivity(new Intent(this, LoginAcitivity.class));
			} else {
				getData(URL + "draw/draw?token=" + GlobalConstants.TOKEN + "&channel_id=" + GlobalConstants.APP_IP, 2, null);
			}
			break;
		case R.id.prize_OK:
			String name = award_name.getText().toString();
			String phone = award_phone.getText().toString();
			String address = award_address.getText().toString();
			// All three fields must be non-empty; otherwise a toast is shown and break skips the
			// request.
			if (name.equals("") || phone.equals("") || address.equals("")) {
				Toast.makeText(this, "请填写完整的收货信息", Toast.LENGTH_LONG).show();
				break;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", GlobalConstants.TOKEN);
			// Appending "" turns the numeric draw id into a string for the form map.
			params.put("draw_id", prizeGua.getDraw_id() + "");
			params.put("award_name", name);
			params.put("award_phone", phone);
			params.put("award_address", address);
			getData(URL + "draw/award", 3, params);
			break;
		case R.id.prize_cancel:
			// Cancel only hides the form; nothing is sent.
			findViewById(R.id.prize_rel_commit).setVisibility(View.GONE);
			break;
		}
	}
}
