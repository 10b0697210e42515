/*
 * Lets a signed-in user change the password. initView wires the back button, the submit button and
 * a strength label. Submit runs a chain of local checks, and only if all of them pass does getData
 * post the token with the old and new passwords. The JSON reply comes back through GsonJson, keyed
 * by the request tag 1. While the new password is typed, the text watcher recomputes the strength
 * label from its length and from whether it holds a Latin letter.
 */
package com.sysazo.qunaplay.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.bean.AuthCode;
import com.sysazo.qunaplay.util.NormalPostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class EditPassWord extends BaseActivity {
	private EditText old_password;
	private EditText new_password;
	private EditText re_new_password;
	/**
	 * Latest text of the new-password field, refreshed on every change by the text watcher; it
	 * starts empty.
	 */
	private String passWord = "";
	/**
	 * Strength label beside the new-password field; it is hidden while that field is empty.
	 */
	private TextView password_tag;

		@Override
		public void onResume() {
			super.onResume();
			// Umeng analytics needs onResume and onPause paired on each screen so it can time the
			// visit.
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
		setContentView(R.layout.edit_password);
		initView();

	}

	private void initView() {
		findViewById(R.id.head_left_img).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EditPassWord.this.finish();
					}
				});
		//头部内容
		TextView head_content = (TextView) findViewById(R.id.head_content);
		old_password = (EditText) findViewById(R.id.old_password);
		new_password = (EditText) findViewById(R.id.new_password);
		re_new_password = (EditText) findViewById(R.id.re_new_password);
		password_tag = (TextView) findViewById(R.id.password_tag);
		head_content.setText("修改密码");
		findViewById(R.id.reight_tag).setVisibility(View.GONE);
		findViewById(R.id.load_upload).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The checks run in a fixed order and stop at the first failure, showing
						// one toast: old empty, new empty, confirmation empty, new and
						// confirmation differ, new equals old. A request is sent only when none of
						// them trips.
						if (old_password.getText().toString().length() > 0) {
							if (new_password.getText().toString().length() > 0) {
								if (re_new_password.getText().toString()
										.length() > 0) {
									if (new_password.getText().toString()
											.equals(re_new_password.getText()
													.toString())) {
										if (!old_password.getText().toString()
												.equals(new_password.getText()
														.toString())) {
											String url = EditPassWord.this.URL
													+ "/membership/upadte/passwd";
											// 日志中不输出密码和token
											Log.e("chenLOG", url);
											Map<String, String> params = new HashMap<String, String>();
											// GlobalConstants.TOKEN must already hold the session
											// token, because the account is identified by it and
											// not by any field on this screen.
											params.put("token", GlobalConstants.TOKEN);
											params.put("old_passwd", old_password.getText().toString());
											params.put("new_passwd", new_password.getText().toString());
											// Tag 1 is passed back to GsonJson so that the reply
											// is parsed as an AuthCode.
											EditPassWord.this.getData(url, params, 1);
										} else {
											Toast.makeText(EditPassWord.this,
													"新密码和旧密码不能一样",
													Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(EditPassWord.this,
												"两次输入的密码不一致",
												Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(EditPassWord.this,
											"请重新输入新密码",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(EditPassWord.this, "新密码不能为空",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(EditPassWord.this, "旧密码不能为空",
									Toast.LENGTH_LONG).show();
						}
					}
				});
		new_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				passWord = new_password.getText().toString();
				if(passWord.length() == 0){
					password_tag.setVisibility(View.GONE);
				}else{
					password_tag.setVisibility(View.VISIBLE);
				}
				// Strength rules: 6 characters or fewer is weak. With at least one Latin letter, 7
				// characters is medium and 8 or more is high. Without a letter, 7 to 9 is medium
				// and 10 or 11 is high. Example: "abc1234" (7, has letters) gives 中, "12345678"
				// (8, none) gives 中, and "1234567890" gives 高.
				if (passWord.length() > 6) {
					boolean x = CheckSecurity(passWord);
					Log.e("chenLOG","--x--"+x);
					if (x) {
						password_tag.setText("中");
						if(passWord.length()>7){
							password_tag.setText("高");
						}
					} else {
						if (passWord.length() > 6 && passWord.length() <= 9) {
							password_tag.setText("中");
						} else if (passWord.length() > 9
								&& passWord.length() < 12) {
							password_tag.setText("高");
						}
					}
				} else {
					password_tag.setText("弱");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Returns true if the string holds at least one ASCII letter in either case; find() stops at
	 * the first match, so digits and symbols alone give false.
	 */
	private boolean CheckSecurity(String pwd) {
		Pattern p = Pattern.compile("(?i)[a-z]");
		Matcher m = p.matcher(pwd);
		boolean zm = m.find();
		return zm;
	}

	/**
	 * Sends a form POST through NormalPostRequest on the application's shared Volley queue. The
	 * reply arrives later on the main thread, and the final int is only a tag handed through to
	 * GsonJson to choose how to parse it.
	 */
	private void getData(String url, Map<String, String> params, final int Jsonresponse) {
		Request<JSONObject> jsonObjectRequest = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("chenLOG", "----" + response.toString());
						GsonJson(Jsonresponse, response.toString());

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Any network or HTTP failure ends here with a toast, and the screen stays
						// open so the user can retry.
						Toast.makeText(EditPassWord.this, "网络连接错误", Toast.LENGTH_LONG).show();
						Log.e("chenLOG", error.getMessage() + "数据没取到", error);
					}
				}, params);
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

	private void GsonJson(int Jsonresponse, String response) {
		switch (Jsonresponse) {
		case 1:
			AuthCode statuss = gson.fromJson(response, AuthCode.class);
			// Status "0" means the change succeeded. The server's info text is appended to both
			// toasts, and the screen closes only on success.
			if (statuss.getStatus().equals("0")) {
				Toast.makeText(EditPassWord.this, "修改成功"+statuss.getInfo(), Toast.LENGTH_LONG).show();
				EditPassWord.this.finish();
			} else {
				Toast.makeText(EditPassWord.this, "修改失败"+statuss.getInfo(), Toast.LENGTH_LONG).show();
			}

			break;
		}
	}
	
	
}
