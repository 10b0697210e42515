// Stand-in for an AMap driving route path.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath extends Path<DriveStep> {

    DrivePath(float distance, List<DriveStep> steps) {
        super(distance, steps);
    }
}
