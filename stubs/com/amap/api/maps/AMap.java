// Stand-in for the AMap map: keeps markers, camera and listeners; clickMarker/clickMap stand for taps on the map.
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final UiSettings mUiSettings = new UiSettings();
    private LatLng mTarget = new LatLng(39.90923, 116.397428);
    private float mZoom = 10;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mMapClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private Marker mInfoWindowMarker;
    private View mInfoWindow;
    private OnMapTouchListener mTouchListener;
    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private Location mMyLocation;

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        mMarkerClickListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mMapClickListener = l;
    }

    /**
     * The listener is dropped in this stub, so nothing runs when an info window is tapped, unlike
     * AMap, which calls it on that tap.
     */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        mTouchListener = l;
    }

    void touch(MotionEvent event) {
        if (mTouchListener != null) {
            mTouchListener.onTouch(event);
        }
    }

    /** A tap on a marker: the listener runs; unless it returns true, its info window opens in place of any other. */
    public boolean clickMarker(Marker marker) {
        if (mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker)) {
            return true;
        }
        for (Marker other : mMarkers) {
            other.hideInfoWindow();
        }
        marker.showInfoWindow();
        mInfoWindowMarker = marker;
        mInfoWindow = mInfoWindowAdapter == null ? null : mInfoWindowAdapter.getInfoWindow(marker);
        return false;
    }

    /** The info window open on the map, as the adapter made it for its marker; null when none is open. */
    public View getShownInfoWindow() {
        return mInfoWindowMarker != null && mInfoWindowMarker.isInfoWindowShown() ? mInfoWindow : null;
    }

    /** A tap on the map away from the markers. */
    public void clickMap(LatLng latLng) {
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(latLng);
        }
    }

    /** Metres per pixel at the current zoom. */
    public float getScalePerPixel() {
        return (float) (156543.03 * Math.cos(Math.toRadians(mTarget.latitude)) / Math.pow(2, mZoom));
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            mTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            mZoom = update.zoom;
        }
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(mMarkers);
    }

    public void clear() {
        mMarkers.clear();
    }

    /**
     * Ignored in this stub, as are the rotation and type setters below; AMap applies all three to
     * its location layer.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationRotateAngle(float angle) {
    }

    public void setMyLocationType(int type) {
    }

    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
    }

    /** Turning the location layer on activates the location source; off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == mMyLocationEnabled || mLocationSource == null) {
            return;
        }
        mMyLocationEnabled = enabled;
        if (enabled) {
            mLocationSource.activate(location -> mMyLocation = location);
        } else {
            mLocationSource.deactivate();
        }
    }

    public Location getMyLocation() {
        return mMyLocation;
    }
}
