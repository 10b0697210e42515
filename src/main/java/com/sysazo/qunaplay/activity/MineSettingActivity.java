/*
 * Settings screen whose only action is logout. It clears the session fields in GlobalConstants,
 * switches the root screen to the home tab through MainActivity's static instance, and closes.
 */
package com.sysazo.qunaplay.activity;

import android.os.Bundle;
import android.view.View;

import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置：退出登录
 */
public class MineSettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_setting);
		findViewById(R.id.out_login).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalConstants.TOKEN = "";
				GlobalConstants.UID = "";
				GlobalConstants.phone_number = "";
				GlobalConstants.headimgurl = "";
				GlobalConstants.NICK_NAME = "";
				// Calls the root's click handler directly, so the home button is checked and the
				// home tab shown just as a tap would do.
				MainActivity.getInstance().onClick(GlobalConstants.radio_button0);
				finish();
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
}
