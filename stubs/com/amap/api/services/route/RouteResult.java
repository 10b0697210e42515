// Stand-in for the AMap route results' base: the start, the target and the paths found.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteResult<P> {
    private final RouteSearch.FromAndTo mFromAndTo;
    private final List<P> mPaths;

    RouteResult(RouteSearch.FromAndTo fromAndTo, List<P> paths) {
        mFromAndTo = fromAndTo;
        mPaths = paths;
    }

    public LatLonPoint getStartPos() {
        return mFromAndTo.getFrom();
    }

    public LatLonPoint getTargetPos() {
        return mFromAndTo.getTo();
    }

    public List<P> getPaths() {
        return mPaths;
    }
}
