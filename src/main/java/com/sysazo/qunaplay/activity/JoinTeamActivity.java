package com.sysazo.qunaplay.activity;

import android.os.Bundle;

import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;

// Stand-in for the missing JoinTeamActivity screen (layout layout_jointeam); a skeleton for now.
public class JoinTeamActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jointeam);
    }
}
