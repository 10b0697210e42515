/*
 * Login screen with two paths into the same reply handler. One posts phone and password to
 * membership/login; the other posts a SocialLogin result to membership/extlogin. getDatapsot sends
 * the form, and GsonJson stores the returned session in GlobalConstants and closes the screen. For
 * a third-party login the platform user bundle travels with the request, so ExtloginReturn can be
 * opened with it.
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
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.LoginBean;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.SocialLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginAcitivity extends BaseActivity implements View.OnClickListener {
	private EditText login_phone_num;
	private EditText login_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_login);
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
		login_phone_num = (EditText) findViewById(R.id.login_phone_num);
		login_password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.head_left_img).setOnClickListener(this);
		findViewById(R.id.reight_tag).setOnClickListener(this);
		findViewById(R.id.login_backgroud).setOnClickListener(this);
		findViewById(R.id.lose_password).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_wechat).setOnClickListener(this);
		findViewById(R.id.login_weibo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		case R.id.reight_tag:
			startActivity(new Intent(this, MineRegist.class));
			break;
		case R.id.lose_password:
			startActivity(new Intent(this, FindPassWord.class));
			break;
		case R.id.login_backgroud:
			// Both fields are only checked for emptiness; the server decides whether they match an
			// account.
			if (login_phone_num.getText().toString().equals("")) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
			} else if (login_password.getText().toString().equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", login_phone_num.getText().toString());
				params.put("password", login_password.getText().toString());
				getDatapsot(URL + "/membership/login", params, null);
			}
			break;
		case R.id.login_qq:
			extLogin("QQ");
			break;
		case R.id.login_wechat:
			extLogin("WeChat");
			break;
		case R.id.login_weibo:
			extLogin("Weibo");
			break;
		}
	}

	// 第三方登录成功后以平台用户登录，再到绑定手机号界面
	private void extLogin(final String platform) {
		// The same platform string is passed to SocialLogin and then sent unchanged as the
		// platform form field.
		SocialLogin.login(platform, new SocialLogin.Listener() {

			@Override
			public void onComplete(Bundle user) {
				// Keys from the social result are renamed to the server's field names: userName
				// becomes nick_name and headimgurl becomes avatar.
				Map<String, String> params = new HashMap<String, String>();
				params.put("platform", platform);
				params.put("user_id", user.getString("user_id"));
				params.put("nick_name", user.getString("userName"));
				params.put("avatar", user.getString("headimgurl"));
				getDatapsot(URL + "/membership/extlogin", params, user);
			}
		});
	}

	/**
	 * user is null for phone login and holds the social bundle for third-party login. The listener
	 * captures it and hands it to GsonJson, which uses it to tell the two paths apart.
	 */
	private void getDatapsot(String url, Map<String, String> params, final Bundle user) {
		Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				GsonJson(response.toString(), user);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(LoginAcitivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
				Log.e("chenLOG", error.getMessage() + "数据没取到", error);
			}
		}, params);
		mainapplication.addToRequestQueue(request);
	}

	private void GsonJson(String response, Bundle user) {
		LoginBean login = gson.fromJson(response, LoginBean.class);
		// Status "0" means success. Any other status shows the server's info text and leaves the
		// screen open for another try.
		if (login.getStatus().equals("0")) {
			GlobalConstants.TOKEN = login.getToken();
			GlobalConstants.UID = login.getAccount_id();
			GlobalConstants.phone_number = login.getAccount_mobile();
			GlobalConstants.headimgurl = login.getAvatar();
			GlobalConstants.NICK_NAME = login.getNick_name();
			GlobalConstants.HOME_PAGE_TAG = true;
			Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
			// Only the third-party path carries a bundle, so only that path goes on to
			// ExtloginReturn. Both paths then finish this screen.
			if (user != null) {
				startActivity(new Intent(this, ExtloginReturn.class).putExtras(user));
			}
			finish();
		} else {
			Toast.makeText(this, login.getInfo(), Toast.LENGTH_LONG).show();
		}
	}
}
