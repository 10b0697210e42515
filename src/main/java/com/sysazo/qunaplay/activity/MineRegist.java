/*
 * Registration screen. One click handler serves all four buttons, and the two network actions
 * share getDatapsot, told apart by x. The code button requests a verification code for an
 * 11-character phone number (x = 1). The register button checks phone, code and matching passwords
 * before posting mobile, code and password to /membership/regist (x = 2). Only a successful
 * registration closes the screen.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.AuthCode;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册
 */
public class MineRegist extends BaseActivity implements View.OnClickListener {
	private EditText regist_phone;
	private EditText regist_code;
	private EditText regist_password;
	private EditText regist_repassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_regist);
		regist_phone = (EditText) findViewById(R.id.regist_phone);
		regist_code = (EditText) findViewById(R.id.regist_code);
		regist_password = (EditText) findViewById(R.id.regist_password);
		regist_repassword = (EditText) findViewById(R.id.regist_repassword);
		findViewById(R.id.head_left_img).setOnClickListener(this);
		findViewById(R.id.huoqu).setOnClickListener(this);
		findViewById(R.id.xieyi).setOnClickListener(this);
		findViewById(R.id.regist_user).setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		// The map gets the phone on every click, even on the back or xieyi taps that never send
		// it; code and password are added only for registration.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", regist_phone.getText().toString());
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		case R.id.xieyi:
			startActivity(new Intent(this, UserXieyi.class));
			break;
		case R.id.huoqu:
			// A length of 11 is the only check on the phone; its characters are not otherwise
			// examined.
			if (regist_phone.getText().length() == 11) {
				getDatapsot(URL + "/push/send_verifycode", params, 1);
			} else {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.regist_user:
			// The checks run in order and stop at the first failure, so one tap shows at most one
			// toast.
			if (regist_phone.getText().length() != 11) {
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_LONG).show();
			} else if (regist_code.getText().length() == 0) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
			} else if (regist_password.getText().length() == 0) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			} else if (!regist_password.getText().toString()
					.equals(regist_repassword.getText().toString())) {
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
			} else {
				params.put("code", regist_code.getText().toString());
				params.put("password", regist_password.getText().toString());
				getDatapsot(URL + "/membership/regist", params, 2);
			}
			break;
		}
	}

	/**
	 * x is 1 for a code request and 2 for registration; it only changes what happens on a "0"
	 * status.
	 */
	private void getDatapsot(String url, Map<String, String> params, final int x) {
		Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				AuthCode authCode = gson.fromJson(response.toString(), AuthCode.class);
				// A non-"0" status toasts the server's info for either request. On success, a code
				// request shows a fixed "sent" toast and the screen stays open, while registration
				// toasts the info and finishes.
				if (!authCode.getStatus().equals("0")) {
					Toast.makeText(MineRegist.this, authCode.getInfo(), Toast.LENGTH_LONG).show();
				} else if (x == 1) {
					Toast.makeText(MineRegist.this, "发送成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(MineRegist.this, authCode.getInfo(), Toast.LENGTH_LONG).show();
					finish();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(MineRegist.this, "网络连接错误", Toast.LENGTH_LONG).show();
				Log.e("chenLOG", error.getMessage() + "数据没取到", error);
			}
		}, params);
		mainapplication.addToRequestQueue(request);
	}
}
