package com.sysazo.qunaplay.activity;

import android.os.Bundle;

import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;

// Stand-in for the missing FindPassWordPassword screen (layout find_password_password); a skeleton for now.
public class FindPassWordPassword extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password_password);
    }
}
