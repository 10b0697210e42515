/*
 * First step of password recovery: collects a phone number and, when it has exactly 11 characters,
 * passes it to FindPassWordCode and closes itself. No network call happens on this screen.
 */
package com.sysazo.qunaplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;
import com.umeng.analytics.MobclickAgent;

public class FindPassWord extends BaseActivity implements
		View.OnClickListener {
	private EditText regist_bundle_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_phone);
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
		findViewById(R.id.find_next).setOnClickListener(this);
		findViewById(R.id.head_left_img).setOnClickListener(this);
		regist_bundle_phone = (EditText) findViewById(R.id.regist_bundle_phone);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_img:
			this.finish();
			break;
		case R.id.find_next:
			// An empty field and a wrong length get different toasts. Only length 11 proceeds,
			// with the content unchecked, so FindPassWordCode can rely on at least 7 characters
			// when it masks the number.
			if (regist_bundle_phone.getText().length() == 0) {
				Toast.makeText(FindPassWord.this, "请输入手机号",
						Toast.LENGTH_LONG).show();
			} else if (regist_bundle_phone.getText().length() == 11) {
				String url = FindPassWord.this.URL
						+ "/membership/find/password";
				Intent intent = new Intent(this, FindPassWordCode.class);
				Bundle bundle = new Bundle();// Bundle是为了传入一些参数的
				bundle.putString("phonenum", regist_bundle_phone.getText()
						.toString());
				intent.putExtras(bundle);
				this.startActivity(intent);
				// Because this screen finishes here, going back from the code screen skips it.
				this.finish();

			} else {
				Toast.makeText(FindPassWord.this, "你输入的手机号格式错误",
						Toast.LENGTH_LONG).show();
			}
			break;

		}
	}
}
