// Stand-in for the Baidu search SDK class DrivingRouteLine: a driving route (10 m/s).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    DrivingRouteLine(LatLng from, LatLng to) {
        super(new DrivingStep(from, to), 10);
    }

    public static class DrivingStep extends RouteStep {
        DrivingStep(LatLng from, LatLng to) {
            super(from, to, "驾车");
        }
    }
}
