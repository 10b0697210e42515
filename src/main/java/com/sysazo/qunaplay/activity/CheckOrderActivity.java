package com.sysazo.qunaplay.activity;

import android.os.Bundle;

import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;

// Stand-in for the missing CheckOrderActivity screen (layout chakan_order); a skeleton for now.
public class CheckOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chakan_order);
    }
}
