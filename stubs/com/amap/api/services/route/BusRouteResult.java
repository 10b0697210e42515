// Stand-in for an AMap bus route result.
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult extends RouteResult<BusPath> {

    BusRouteResult(RouteSearch.FromAndTo fromAndTo, List<BusPath> paths) {
        super(fromAndTo, paths);
    }
}
