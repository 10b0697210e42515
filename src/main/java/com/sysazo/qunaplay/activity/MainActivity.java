/*
 * Root tab host: shows four screens as tabs and switches them from four radio buttons, which it
 * also publishes in GlobalConstants. It restores the saved site and keeps itself in a static so
 * other screens can switch its tabs. Location fixes are stored in GlobalConstants for distance
 * calculations. The mine tab opens only after login.
 */
package com.sysazo.qunaplay.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;

/**
 * 主页面：底部四个标签（首页、广播、我的、发现）
 */
public class MainActivity extends TabActivity implements View.OnClickListener, AMapLocationListener {

    /**
     * Holds the most recently created instance; MineSettingActivity uses it to return to the home
     * tab.
     */
    public static MainActivity main;
    private TabHost tabHost;

    public static MainActivity getInstance() {
        return main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        main = this;
        // Saved site values override the built-in ones. If nothing was saved, the current
        // GlobalConstants values serve as defaults and stay unchanged.
        SharedPreferences preferences = getSharedPreferences("stationinfo", MODE_PRIVATE);
        GlobalConstants.GLOBAL_SITE_ID = preferences.getString("stationid", GlobalConstants.GLOBAL_SITE_ID);
        GlobalConstants.GLOBAL_SITE_NAME = preferences.getString("stationname", GlobalConstants.GLOBAL_SITE_NAME);

        tabHost = getTabHost();
        // Tags must match those used in onClick. The tab order must also match the order of the
        // radio buttons in their group, because the mine-tab branch looks up a button by the
        // current tab index.
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home").setContent(new Intent(this, Home_Page.class)));
        tabHost.addTab(tabHost.newTabSpec("broadcast").setIndicator("broadcast").setContent(new Intent(this, Broadcast_Page.class)));
        tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("mine").setContent(new Intent(this, Mine_Page.class)));
        tabHost.addTab(tabHost.newTabSpec("explore").setIndicator("explore").setContent(new Intent(this, Explore_Page.class)));

        GlobalConstants.radio_button0 = (RadioButton) findViewById(R.id.radio_button0);
        GlobalConstants.radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
        GlobalConstants.radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
        GlobalConstants.radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
        GlobalConstants.radio_button0.setOnClickListener(this);
        GlobalConstants.radio_button1.setOnClickListener(this);
        GlobalConstants.radio_button2.setOnClickListener(this);
        GlobalConstants.radio_button3.setOnClickListener(this);
        // 定位：各列表的距离按用户所在位置计算
        LocationManagerProxy.getInstance(this).requestLocationUpdates("lbs", 2000, 10, this);
    }

    @Override
    protected void onDestroy() {
        // Stops the updates requested in onCreate so the listener does not outlive the activity.
        LocationManagerProxy.getInstance(this).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        GlobalConstants.MYLATITUDE = aLocation.getLatitude();
        GlobalConstants.MYLONGITUDE = aLocation.getLongitude();
    }

    @Override
    public void onClick(View v) {
        ((RadioButton) v).setChecked(true);
        switch (v.getId()) {
            case R.id.radio_button0:
                tabHost.setCurrentTabByTag("home");
                break;
            case R.id.radio_button1:
                tabHost.setCurrentTabByTag("broadcast");
                break;
            case R.id.radio_button2:
                // The tapped button was already checked above. When nobody is logged in, this
                // undoes that by re-checking the button at the current tab's index; for example,
                // on the broadcast tab (index 1) radio_button1 is checked again. The login screen
                // then opens and the tab itself never changes.
                if (GlobalConstants.UID.equals("")) {// 未登录：去登录，底部仍选中当前页
                    ((RadioButton) ((RadioGroup) v.getParent()).getChildAt(tabHost.getCurrentTab())).setChecked(true);
                    startActivity(new Intent(this, LoginAcitivity.class));
                } else {
                    tabHost.setCurrentTabByTag("mine");
                }
                break;
            case R.id.radio_button3:
                tabHost.setCurrentTabByTag("explore");
                break;
            default:
                break;
        }
    }
}
