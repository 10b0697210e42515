package com.sysazo.qunaplay.activity;

import android.os.Bundle;

import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.R;

import java.util.TimerTask;

// Stand-in for the missing ProductDetails screen (layout productcontent); a skeleton for now.
public class ProductDetails extends BaseActivity {

    public boolean timeFlag = true;
    public ImageTimerTask timeTaks = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productcontent);
    }

    public void changePointView(int cur) {
    }

    public class ImageTimerTask extends TimerTask {
        public volatile boolean timeCondition = true;

        @Override
        public void run() {
        }
    }
}
