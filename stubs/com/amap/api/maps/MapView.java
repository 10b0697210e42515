// Stand-in for the AMap map view: an empty FrameLayout holding one AMap; touches go to its touch listener.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap mMap = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mMap.setMyLocationEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMap.touch(event);
        return true;
    }
}
