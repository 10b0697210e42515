/*
 * Plans a route from the device location to a destination point, both read from GlobalConstants,
 * using AMap RouteSearch. Each tab click builds the same FromAndTo and starts an asynchronous bus,
 * drive or walk search. Each result callback goes through showRoute, which clears the previous
 * route and adds the total distance, then lists the steps of the first path as text rows. onCreate
 * clicks the transit tab once, so a bus route is requested on entry.
 */
package com.sysazo.qunaplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.sysazo.qunaplay.BaseActivity;
import com.sysazo.qunaplay.GlobalConstants;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 路线规划：从我的位置到选中的班车出发点，公交、驾车或步行
 */
public class RouteActivity extends BaseActivity implements View.OnClickListener,
        RouteSearch.OnRouteSearchListener {
    /**
     * A single RouteSearch is reused for all three modes; its listener is set once in onCreate.
     */
    private RouteSearch routeSearch;
    /**
     * Cleared by showRoute on every result, so only the latest route is shown.
     */
    private LinearLayout route_detail_liner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_content);
        ((TextView) findViewById(R.id.head_content)).setText("路线规划");
        findViewById(R.id.head_left_img).setOnClickListener(this);
        findViewById(R.id.imagebtn_roadsearch_tab_transit).setOnClickListener(this);
        findViewById(R.id.imagebtn_roadsearch_tab_driving).setOnClickListener(this);
        findViewById(R.id.imagebtn_roadsearch_tab_walk).setOnClickListener(this);
        route_detail_liner = (LinearLayout) findViewById(R.id.route_detail_liner);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // Simulated click so the screen opens with a transit search already running.
        onClick(findViewById(R.id.imagebtn_roadsearch_tab_transit));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_left_img) {
            finish();
            return;
        }
        // A 0,0 position is treated as having no location fix, and no search starts.
        if (GlobalConstants.MYLATITUDE == 0 && GlobalConstants.MYLONGITUDE == 0) {
            Toast.makeText(this, "定位失败", Toast.LENGTH_LONG).show();
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(GlobalConstants.MYLATITUDE, GlobalConstants.MYLONGITUDE),
                new LatLonPoint(GlobalConstants.north_latitude, GlobalConstants.east_longitude));
        switch (v.getId()) {
            case R.id.imagebtn_roadsearch_tab_transit:// 公交
                // The city name from GLOBAL_SITE_NAME scopes the transit search.
                routeSearch.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo, 0,
                        GlobalConstants.GLOBAL_SITE_NAME, 0));
                break;
            case R.id.imagebtn_roadsearch_tab_driving:// 驾车
                // No waypoints, no avoid areas and an empty avoid road.
                routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 0,
                        null, null, ""));
                break;
            case R.id.imagebtn_roadsearch_tab_walk:// 步行
                routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, 1));
                break;
        }
    }

    /**
     * 清除上一条路线，有结果时显示全程距离
     */
    private boolean showRoute(int rCode, List<? extends Path> paths) {
        // The previous route is cleared even when this result fails.
        route_detail_liner.removeAllViews();
        // rCode 0 is treated as success; on failure paths is null, and the || returns before
        // paths.size() is called.
        if (rCode != 0 || paths.size() == 0) {
            ToastUtil.show(this, R.string.no_result);
            return false;
        }
        // Distance in metres over 1000 with one decimal, e.g. 12340 m gives "全程约12.3km"; only the
        // first path counts.
        showStep("全程约" + new DecimalFormat("######0.0").format(paths.get(0).getDistance() / 1000) + "km");
        return true;
    }

    private void showStep(String step) {
        TextView pointView = new TextView(this);
        pointView.setTextSize(18);
        pointView.setText(step);
        route_detail_liner.addView(pointView);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // The conditional avoids calling result.getPaths() when the search failed.
        if (showRoute(rCode, rCode == 0 ? result.getPaths() : null)) {
            // Each bus step is listed as its walking leg, then the boarding line, then the exit
            // stop.
            for (BusStep step : result.getPaths().get(0).getSteps()) {
                if (step.getWalk() != null) {
                    for (WalkStep walk : step.getWalk().getSteps()) {
                        showStep(walk.getInstruction());
                    }
                }
                if (step.getBusLine() != null) {
                    // Example: entrance "A站", line "1路" gives "从A站换乘1路"; without an entrance it
                    // reads "换乘1路".
                    showStep((step.getEntrance() != null ? "从" + step.getEntrance().getName() : "")
                            + "换乘" + step.getBusLine().getBusLineName());
                }
                if (step.getExit() != null) {
                    showStep(step.getExit().getName() + "出");
                }
            }
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (showRoute(rCode, rCode == 0 ? result.getPaths() : null)) {
            // Only the first driving path's instructions are listed.
            for (DriveStep step : result.getPaths().get(0).getSteps()) {
                showStep(step.getInstruction());
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        if (showRoute(rCode, rCode == 0 ? result.getPaths() : null)) {
            // Only the first walking path's instructions are listed.
            for (WalkStep step : result.getPaths().get(0).getSteps()) {
                showStep(step.getInstruction());
            }
        }
    }
}
