// Stand-in for the Baidu search SDK class WalkingRouteLine: a walking route (1.2 m/s).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    WalkingRouteLine(LatLng from, LatLng to) {
        super(new WalkingStep(from, to), 1.2);
    }

    public static class WalkingStep extends RouteStep {
        WalkingStep(LatLng from, LatLng to) {
            super(from, to, "步行");
        }
    }
}
