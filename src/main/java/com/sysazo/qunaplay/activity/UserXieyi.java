/*
 * Shows the user agreement page: onCreate sets the layout and the header title, wires a back
 * button that finishes the activity, and hides both right-hand header images.
 */
package com.sysazo.qunaplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;
import com.umeng.analytics.MobclickAgent;

public class UserXieyi extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yonghuxieyi);
		findViewById(R.id.head_left_img).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		TextView tv = (TextView) findViewById(R.id.head_content);
		tv.setText("用户协议");
		findViewById(R.id.head_right_img).setVisibility(View.GONE);
		findViewById(R.id.head_right_img2).setVisibility(View.GONE);
	}
	
	/**
	 * Paired with onPause below, so MobclickAgent analytics can record each visit to this page.
	 */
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
