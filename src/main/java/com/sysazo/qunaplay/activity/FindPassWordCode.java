/*
 * Second step of password recovery: as soon as the screen opens, sends an SMS code to the number
 * handed over in the intent, then checks the code the user types. getData issues GETs tagged 1
 * (send code) or 2 (check code), and GsonJson dispatches the replies by that tag. A successful
 * send starts ClassCut, a background countdown that shares the field i with the UI and ends by
 * posting to myHandler to re-enable the resend button. A successful check opens
 * FindPassWordPassword with the number and the code.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.AuthCode;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class FindPassWordCode extends BaseActivity implements
		View.OnClickListener {
	private TextView test_phone;
	private EditText yanzheng_code;
	private String code;
	private String phonenum;
	/**
	 * Masked form of phonenum, used only for display.
	 */
	private String phonenums;
	private RelativeLayout clickBtn;
	private TextView timeNum;
	/**
	 * Set in onCreate so that getintens returns the most recently created instance; it is null
	 * before any instance has been created.
	 */
	private static FindPassWordCode findPassWordCode;

	public static FindPassWordCode getintens() {
		return findPassWordCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_code);
		findPassWordCode = this;
		initData();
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

	private void initData() {
		phonenum = this.getIntent().getExtras().getString("phonenum");
		phonenums = phoneNnumEdit(phonenum);
		Log.i("aaa", phonenum + "  " + phonenums);
		test_phone = (TextView) findViewById(R.id.test_phone);
		findViewById(R.id.code_next).setOnClickListener(this);
		findViewById(R.id.head_left_img).setOnClickListener(this);
		timeNum = (TextView) findViewById(R.id.auth_code_huoqu);
		clickBtn = (RelativeLayout) findViewById(R.id.huoqu);
		clickBtn.setOnClickListener(new TimeOnclisten());
		// The resend button starts disabled because initData sends the first code immediately. It
		// is re-enabled on a send failure, on a network error for tag 1, or when the countdown
		// ends.
		clickBtn.setEnabled(false);
		yanzheng_code = (EditText) findViewById(R.id.yanzheng_code);
		String url = FindPassWordCode.this.URL + "/push/send_verifycode?"
				+ "mobile=" + phonenum;
		FindPassWordCode.this.getData(url, 1);

	}

	/**
	 * Keeps the first three characters and those from index 7 on, and replaces indices 3 to 6 with
	 * four stars: "12345678901" becomes "123****8901". The first substring's end works out to 3
	 * for any input of 3 or more characters, and an input shorter than 7 throws
	 * StringIndexOutOfBoundsException.
	 */
	public String phoneNnumEdit(String phone) {
		String phones = phone.substring(0,
				phone.length() - phone.substring(3).length())
				+ "****" + phone.substring(7);
		System.out.println(phones);
		return phones;
	}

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
						Toast.makeText(FindPassWordCode.this, "网络连接错误", Toast.LENGTH_LONG).show();
						if (Jsonresponse == 1) {
							clickBtn.setEnabled(true);
						}
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);
					}
				});
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	private void GsonJson(int Jsonresponse, String response) {
		switch (Jsonresponse) {
		case 1:
			AuthCode authCode = gson.fromJson(response, AuthCode.class);
			Log.i("aaa", "response1   " + response);
			if (authCode.getStatus().equals("0")) {
				Toast.makeText(FindPassWordCode.this, "发送成功", Toast.LENGTH_LONG)
						.show();
				test_phone.setText("短信已发送至: " + phonenums);
				// The countdown starts only after the server confirms the send. The grey colour
				// marks the label as inactive until myHandler restores it.
				new Thread(new ClassCut()).start();
				timeNum.setTextColor(0xffc8c8c8);
			} else {
				Toast.makeText(
						FindPassWordCode.this,
						"发送失败" + authCode.getInfo(),
						Toast.LENGTH_LONG).show();
				clickBtn.setEnabled(true);
			}
			break;

		case 2:
			Log.i("aaa", "response2   " + response);
			AuthCode codes = gson.fromJson(response, AuthCode.class);
			if (codes.getStatus().equals("0")) {
				Toast.makeText(FindPassWordCode.this, codes.getInfo(),
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent(FindPassWordCode.this,
						FindPassWordPassword.class);
				Bundle bundle = new Bundle();// Bundle是为了传入一些参数的
				bundle.putString("phonenum", phonenum);
				// code holds the value captured when the next button was tapped, which is the
				// value the server just accepted.
				bundle.putString("code", code);
				intent.putExtras(bundle);
				FindPassWordCode.this.startActivity(intent);

			} else {
				Toast.makeText(FindPassWordCode.this, codes.getInfo(),
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		String url;
		switch (v.getId()) {
		case R.id.head_left_img:
			this.finish();
			break;
		// 下一步执行到下一个提交页面
		case R.id.code_next:
			code = yanzheng_code.getText().toString();
			// getText().toString() does not return null here, so only the length check has an
			// effect.
			if (code != null && code.length() > 0) {
				url = FindPassWordCode.this.URL + "/push/check_verifycode?"
						+ "mobile=" + phonenum + "&code=" + code;
				FindPassWordCode.this.getData(url, 2);

			} else {
				Toast.makeText(FindPassWordCode.this, "请输入验证码",
						Toast.LENGTH_LONG).show();

			}
			break;
		}
	}

	/**
	 * Seconds left in the countdown. The ClassCut thread writes it and the posted UI runnables
	 * read it, and it is reset to 60 when a countdown ends.
	 */
	int i = 60;
	private Handler mHandler = new Handler();

	// 倒计时，结束后恢复获取验证码按钮
	class ClassCut implements Runnable {
		@Override
		public void run() {

			// Each pass decrements i, posts a label update and then sleeps one second; the loop
			// also stops early once the activity is finishing. A posted runnable reads i only when
			// it runs, so it shows the value current at that moment.
			while (i > 0 && !isFinishing()) {
				i--;
				FindPassWordCode.this.mHandler.post(new Runnable() {

					@Override
					public void run() {
						timeNum.setText(i + "秒后重新获取");

					}
				});
				try {
					Thread.sleep(1000);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// Going through mHandler and then myHandler puts the re-enable on the main thread,
			// where views may be touched.
			FindPassWordCode.this.mHandler.post(new Runnable() {

				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					myHandler.sendMessage(msg);
				}
			});
			i = 60;
		}

	}

	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				clickBtn.setEnabled(true);
				timeNum.setTextColor(0xff00aacf);
				timeNum.setText("获取验证码");
				break;
			}
			super.handleMessage(msg);
		};
	};

	// 按钮的点击事件，前提是按钮是可以点击的。
	private class TimeOnclisten implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 按钮点击后就不可用了
			clickBtn.setEnabled(false);
			String url = FindPassWordCode.this.URL + "/push/send_verifycode?"
					+ "mobile=" + FindPassWordCode.this.phonenum;
			FindPassWordCode.this.getData(url, 1);
		}
	}
}
