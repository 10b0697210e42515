package com.sysazo.qunaplay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.sysazo.qunaplay.R;

/**
 * 发现页
 */
public class Explore_Page extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("chenLOG", "Explore_PageonCreat");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explore_page);

	}

}
