/*
 * Final step of a password reset. It reads the phone number and code passed in the launching
 * Intent's extras and checks that the two new-password fields are non-empty and match. It then
 * posts mobile, code and password to /membership/find/password through the shared request queue.
 * On a "0" status it finishes the activity returned by FindPassWordCode.getintens() and then this
 * one. Any other status, or a network error, only shows a toast and leaves the screen open for
 * another try.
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
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.AuthCode;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回密码：设置新密码
 */
public class FindPassWordPassword extends BaseActivity {
	private EditText password;
	private EditText re_password;
	private String phonenum;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_password);
		// getExtras() must be non-null, and the Intent should carry "phonenum" and "code"; both
		// are stored as they are and sent unchanged with the new password.
		Bundle bundle = getIntent().getExtras();
		phonenum = bundle.getString("phonenum");
		code = bundle.getString("code");
		password = (EditText) findViewById(R.id.password);
		re_password = (EditText) findViewById(R.id.re_password);
		findViewById(R.id.head_left_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.pass_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first field is checked for emptiness; an empty confirmation field then
				// fails the equality test instead.
				if (password.getText().length() == 0) {
					Toast.makeText(FindPassWordPassword.this, "请输入新密码", Toast.LENGTH_LONG).show();
				} else if (!password.getText().toString().equals(re_password.getText().toString())) {
					Toast.makeText(FindPassWordPassword.this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
				} else {
					getDatapsot(URL + "/membership/find/password");
				}
			}
		});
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

	private void getDatapsot(String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", phonenum);
		params.put("code", code);
		params.put("password", password.getText().toString());
		Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The server's info text is toasted whatever the status, so the user sees its
				// message on failure too.
				AuthCode authCode = gson.fromJson(response.toString(), AuthCode.class);
				Toast.makeText(FindPassWordPassword.this, authCode.getInfo(), Toast.LENGTH_LONG).show();
				if (authCode.getStatus().equals("0")) {
					FindPassWordCode.getintens().finish();
					finish();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(FindPassWordPassword.this, "网络连接错误", Toast.LENGTH_LONG).show();
				Log.e("chenLOG", error.getMessage() + "数据没取到", error);
			}
		}, params);
		mainapplication.addToRequestQueue(request);
	}
}
