/*
 * Binds a phone number to the signed-in account in three server steps: send a verification code,
 * check the code, then update the account's mobile number. onClick checks the input and starts
 * step 1 or step 2 through getData, which queues a Volley request and passes the JSON text to
 * GsonJson along with the step number. A successful check chains straight into the update request,
 * and a successful update stores the number in GlobalConstants and closes the screen. After a code
 * is sent, the request button is disabled while a ClassCut thread counts the shared field i down,
 * posting label changes to the main thread through mHandler.
 */
package com.sysazo.qunaplay.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.AuthCode;
import com.sysazo.qunaplay.bean.PublicBean;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class BundlePhoneActivity extends BaseActivity implements View.OnClickListener {

	private EditText bundle_phone;
	private EditText bundle_code;
	private TextView auth_code_huoqu;
	private RelativeLayout clickBtn;
	/**
	 * Seconds left before another code may be requested; the countdown thread decrements it and
	 * the posted UI runnables read it, and it is set back to 60 when a countdown ends.
	 */
	int i = 60;
	/**
	 * Created during field initialisation on the main thread, so runnables posted to it run where
	 * views may be touched.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bundle_phone);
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
		bundle_phone = (EditText) findViewById(R.id.bundle_phone);
		bundle_code = (EditText) findViewById(R.id.bundle_code);
		findViewById(R.id.head_left_img).setOnClickListener(this);
		findViewById(R.id.bundle_over).setOnClickListener(this);
		clickBtn = (RelativeLayout) findViewById(R.id.huoqu);
		clickBtn.setOnClickListener(this);
		auth_code_huoqu = (TextView) findViewById(R.id.auth_code_huoqu);
	}

	/**
	 * The index tags which step a response belongs to (1 send, 2 check, 3 update); on a network
	 * error only a toast is shown and no step advances.
	 */
	private void getData(String requestData, final int index) {
		JsonObjectRequest request = new JsonObjectRequest(requestData, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "----"+ response.toString());
								GsonJson(index, response.toString());

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(BundlePhoneActivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
						Log.e("chenLOG", error.getMessage() + "数据没取到",
								error);

					}
				});
		mainapplication.addToRequestQueue(request);
	}

	/**
	 * Each step treats status "0" as success, and any other status only shows the server's info
	 * text with a failure message.
	 */
	private void GsonJson(int index, String str) {
		switch (index) {
		case 1:
			AuthCode authCode = gson.fromJson(str, AuthCode.class);
			if (authCode.getStatus().equals("0")) {
				Toast.makeText(BundlePhoneActivity.this,
						authCode.getInfo() + "发送成功", Toast.LENGTH_LONG).show();
				auth_code_huoqu.setTextColor(0xFFC8C8C8);
				clickBtn.setEnabled(false);
				// The button was disabled just above, so a second tap cannot start a parallel
				// countdown until this one re-enables it.
				new Thread(new ClassCut()).start();
			} else {
				Toast.makeText(BundlePhoneActivity.this,
						authCode.getInfo() + "发送失败", Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			AuthCode yanzCode = gson.fromJson(str, AuthCode.class);
			if (yanzCode.getStatus().equals("0")) {
				Toast.makeText(BundlePhoneActivity.this,
						yanzCode.getInfo() + "验证码正确", Toast.LENGTH_LONG).show();
				// The phone field is read again when the check succeeds, so the number saved is
				// whatever the field holds at that moment.
				String url = URL + "/membership/update/mobile?token="+GlobalConstants.TOKEN+"&mobile="+Uri.encode(bundle_phone.getText().toString());
				getData(url, 3);
			} else {
				Toast.makeText(BundlePhoneActivity.this,
						yanzCode.getInfo() + "验证码不正确", Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
		    PublicBean bean = gson.fromJson(str, PublicBean.class);
		    if(bean.getStatus().equals("0")){
		        GlobalConstants.phone_number = bundle_phone.getText().toString();
		        Toast.makeText(BundlePhoneActivity.this, bean.getInfo()+"绑定成功", Toast.LENGTH_LONG).show();
		        finish();
		    }else{
                Toast.makeText(BundlePhoneActivity.this, bean.getInfo()+"绑定失败", Toast.LENGTH_LONG).show();
		    }
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		String url = null;
		switch (v.getId()) {
		case R.id.head_left_img:
			finish();
			break;
		case R.id.huoqu:
			if (bundle_phone.getText().toString().equals("")) {
				Toast.makeText(BundlePhoneActivity.this, "请输入手机号",
						Toast.LENGTH_LONG).show();
				return;
			}
			// Only the length is checked, so "13800000000" passes, while 10 or 12 characters show
			// the format error.
			if (bundle_phone.getText().length() == 11) {
				url = URL
						+ "/push/send_verifycode?"
						+ "mobile=" + Uri.encode(bundle_phone.getText().toString());
				getData(url, 1);
			} else {
				Toast.makeText(BundlePhoneActivity.this, "手机号格式不正确",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.bundle_over:
			if (bundle_phone.getText().toString().equals("")) {
				Toast.makeText(BundlePhoneActivity.this, "请输入手机号",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (bundle_code.getText().toString().equals("")) {
				Toast.makeText(BundlePhoneActivity.this, "请输入验证码",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (bundle_phone.getText().length() == 11) {
				url = URL + "/push/check_verifycode?" 
						+ "mobile=" + Uri.encode(bundle_phone.getText().toString())
						+ "&code=" + Uri.encode(bundle_code.getText().toString());
				getData(url, 2);
			} else {
				Toast.makeText(BundlePhoneActivity.this, "手机号格式不正确",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	// Counts down once per second until a new code may be requested
	class ClassCut implements Runnable {
		@Override
		public void run() {
			// Stops early if the activity is finishing; from 60 this runs about sixty one-second
			// passes, with the label counting 59 down to 0.
			while (i > 0 && !isFinishing()) {
				i--;
				// The posted runnable reads i when it runs on the main thread, not when it is
				// posted.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						auth_code_huoqu.setText(i + "秒后重新获取");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// After the loop ends, the button is re-enabled and its normal colour and label are
			// restored on the main thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					clickBtn.setEnabled(true);
					auth_code_huoqu.setTextColor(0xFF00AACF);
					auth_code_huoqu.setText("获取验证码");
				}
			});

			i = 60;
		}
	}

	/**
	 * Disables the request button when the view it is attached to is clicked.
	 */
	private class TimeOnclisten implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			clickBtn.setEnabled(false);
		}

	}

}
