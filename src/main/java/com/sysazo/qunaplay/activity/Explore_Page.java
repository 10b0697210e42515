/*
 * Shows the explore page layout; its onClick handler, for whichever view is bound to it, opens
 * SubjectMore.
 */
package com.sysazo.qunaplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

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

	/**
	 * The clicked view is ignored, and every call opens SubjectMore.
	 */
	public void onClick(View v) {
		startActivity(new Intent(this, SubjectMore.class));
	}

}
