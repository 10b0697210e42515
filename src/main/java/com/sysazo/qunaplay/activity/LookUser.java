package com.sysazo.qunaplay.activity;

import android.os.Bundle;

import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;

// Stand-in for the missing LookUser screen (layout look_user); a skeleton for now.
public class LookUser extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_user);
    }
}
