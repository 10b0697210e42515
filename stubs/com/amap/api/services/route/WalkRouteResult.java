// Stand-in for an AMap walking route result.
package com.amap.api.services.route;

import java.util.List;

public class WalkRouteResult extends RouteResult<WalkPath> {

    WalkRouteResult(RouteSearch.FromAndTo fromAndTo, List<WalkPath> paths) {
        super(fromAndTo, paths);
    }
}
