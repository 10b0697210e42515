/*
 * After a third-party login, shows the returned nickname and avatar and lets the user request an
 * SMS code for a phone number to bind. initData first copies the intent extras into
 * GlobalConstants and the userInfo preferences, and initView then renders them, which is why the
 * two calls must stay in that order. Tapping the code button sends a GET through getData, and
 * GsonJson reads the reply as an AuthCode. Tapping bundle_content switches MainActivity to its
 * first tab and closes this screen.
 */
package com.sysazo.qunaplay.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.AuthCode;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 微信或新浪登陆成功后绑定手机号码界面
 */
public class ExtloginReturn extends BaseActivity implements View.OnClickListener {
	private String userName;// 用户名称
	private String headimgurl;// 用户头像图片网址
	private EditText bundle_phone;// 电话号码输入Edit
	private EditText bundle_code;// 验证码输入Edit
	private TextView get_bundle_code;// 获取验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extlogin_return);
		initData();
		// 函数编写顺序不能变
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

	/**
	 * Reads userName and headimgurl, which stay null until initData has filled them from the
	 * intent.
	 */
	private void initView() {
		findViewById(R.id.bundle_content).setOnClickListener(this);
		TextView bundle_name = (TextView) findViewById(R.id.bundle_name);
		ImageView bundle_headr = (ImageView) findViewById(R.id.bundle_headr);
		bundle_name.setText(userName);
		// The ImageLoader uses the mQueue and bitmapCache inherited from BaseActivity, so the
		// avatar may come from cache; icon_5_n shows while it loads and icon_1_n shows on failure.
		ImageLoader imageLoader = new ImageLoader(mQueue, bitmapCache);
		ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(bundle_headr,
				R.drawable.icon_5_n, // 正在下载显示
				R.drawable.icon_1_n);// 加载失败显示原图
		imageLoader.get(headimgurl, imgListener);
		bundle_headr.setScaleType(ImageView.ScaleType.FIT_XY);
		bundle_phone = (EditText) findViewById(R.id.bundle_phone);
		bundle_code = (EditText) findViewById(R.id.bundle_code);
		get_bundle_code = (TextView) findViewById(R.id.get_bundle_code);
		get_bundle_code.setOnClickListener(this);
	}

	/**
	 * Expects the launching intent to carry extras with userName and headimgurl as non-null
	 * strings, since both are compared with equals. An empty value leaves the matching global
	 * untouched but is still written to preferences.
	 */
	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		userName = bundle.getString("userName");
		headimgurl = bundle.getString("headimgurl");
		String location = bundle.getString("location");
		bundle.getString("user_id");
		//给全局变量里面的用户名字和头像网址赋值
		if(!headimgurl.equals("")){
			GlobalConstants.headimgurl = headimgurl;
		}
		if(!userName.equals("")){
			GlobalConstants.NICK_NAME = userName;
		}
		SharedPreferences share = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("userName", userName);// 将用户用户名存起来
		editor.putString("headimgurl", headimgurl);
		editor.putString("location", location);
		// Gender and profile text are overwritten with empty strings on every pass through this
		// screen.
		editor.putString("gender", "");// 性别
		editor.putString("person_into", "");// 个人简介信息
		editor.commit();
		GlobalConstants.HOME_PAGE_TAG = true;
	}
	// 获取数据方法
		private void getData(String url, final int Jsonresponse) {
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.d("chenLOG", "----" + response.toString());
							GsonJson(Jsonresponse, response.toString());

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(ExtloginReturn.this, "网络连接错误", Toast.LENGTH_LONG).show();
							Log.e("chenLOG", error.getMessage() + "数据没取到", error);
						}
					});
			mainapplication.addToRequestQueue(jsonObjectRequest);
		}
		// 解析数据
		private void GsonJson(int Jsonresponse, String response) {
			switch (Jsonresponse) {
			case 1:
				AuthCode authCode = gson.fromJson(response, AuthCode.class);
				// Only status "0" counts as sent; the server's info text is not shown here.
				if (authCode.getStatus().equals("0")) {
					Toast.makeText(ExtloginReturn.this, "发送成功", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(ExtloginReturn.this, "发送失败", Toast.LENGTH_LONG)
							.show();
				}
				break;
			}
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bundle_content:
			// Relies on MainActivity's static instance existing. Passing radio_button0 makes it
			// act as if that tab had been clicked, and this screen then closes.
			MainActivity mainactivity = MainActivity.getInstance();
			mainactivity.onClick(GlobalConstants.radio_button0);
			ExtloginReturn.this.finish();
			break;
		//发送验证码
		case R.id.get_bundle_code:
			// Accepts exactly 11 characters. The content itself is not checked, so any 11
			// characters are sent as the mobile parameter.
			if (bundle_phone.getText().toString().length() > 0
					&& bundle_phone.getText().toString().length() == 11) {
				String mobile = bundle_phone.getText().toString();
				String url = ExtloginReturn.this.URL
						+ "/push/send_verifycode?mobile=" + mobile;
				ExtloginReturn.this.getData(url, 1);
			} else {
				Toast.makeText(ExtloginReturn.this, "手机号为空或手机号格式不正确",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
