// Stand-in for an AMap driving route result.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult extends RouteResult<DrivePath> {

    DriveRouteResult(RouteSearch.FromAndTo fromAndTo, List<DrivePath> paths) {
        super(fromAndTo, paths);
    }
}
