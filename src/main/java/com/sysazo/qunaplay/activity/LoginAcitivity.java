package com.sysazo.qunaplay.activity;

import android.os.Bundle;

import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;

// Stand-in for the missing LoginAcitivity screen (layout mine_login); a skeleton for now.
public class LoginAcitivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_login);
    }
}
