// Stand-in for AMap route search: the route is computed from the two points alone: one path, straight from start to
// end, its length the great-circle distance, with one step; the result is posted to the main looper with rCode 0.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint mFrom, mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }

        public LatLonPoint getFrom() {
            return mFrom;
        }

        public LatLonPoint getTo() {
            return mTo;
        }
    }

    static class Query {
        private final FromAndTo mFromAndTo;
        private final int mMode;

        Query(FromAndTo fromAndTo, int mode) {
            mFromAndTo = fromAndTo;
            // The mode is stored, but no calculation here reads it, so every strategy gives the
            // same straight path, unlike AMap.
            mMode = mode;
        }

        public FromAndTo getFromAndTo() {
            return mFromAndTo;
        }

        public int getMode() {
            return mMode;
        }
    }

    public static class BusRouteQuery extends Query {
        /**
         * The stub drops city and nightFlag; AMap's transit search uses them.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            super(fromAndTo, mode);
        }
    }

    public static class DriveRouteQuery extends Query {
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            super(fromAndTo, mode);
        }
    }

    public static class WalkRouteQuery extends Query {
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            super(fromAndTo, mode);
        }
    }

    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        FromAndTo ft = query.getFromAndTo();
        float d = distance(ft);
        BusPath path = new BusPath(d, Collections.singletonList(new BusStep(walkPath(d))));
        BusRouteResult result = new BusRouteResult(ft, Collections.singletonList(path));
        post(() -> mListener.onBusRouteSearched(result, 0));
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo ft = query.getFromAndTo();
        float d = distance(ft);
        DriveStep step = new DriveStep("行驶" + Math.round(d) + "米到达终点");
        DrivePath path = new DrivePath(d, Collections.singletonList(step));
        DriveRouteResult result = new DriveRouteResult(ft, Collections.singletonList(path));
        post(() -> mListener.onDriveRouteSearched(result, 0));
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo ft = query.getFromAndTo();
        WalkRouteResult result = new WalkRouteResult(ft, Collections.singletonList(walkPath(distance(ft))));
        post(() -> mListener.onWalkRouteSearched(result, 0));
    }

    private static RouteBusWalkItem walkPath(float d) {
        return new RouteBusWalkItem(d, Collections.singletonList(new WalkStep("步行" + Math.round(d) + "米", "到达终点")));
    }

    private void post(Runnable r) {
        if (mListener != null) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /** Great-circle distance in metres. */
    private static float distance(FromAndTo ft) {
        // Unlike AMap, whose lengths follow roads, this is the haversine length on a sphere of
        // radius 6371000 m: points 0.01° of latitude apart give about 1112 m.
        double lat1 = Math.toRadians(ft.getFrom().getLatitude()), lat2 = Math.toRadians(ft.getTo().getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(ft.getTo().getLongitude() - ft.getFrom().getLongitude());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(a)));
    }
}
