// Stand-in for the Baidu search SDK class TransitRouteLine: a public-transport route (6 m/s).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    TransitRouteLine(LatLng from, LatLng to) {
        super(new TransitStep(from, to), 6);
    }

    public static class TransitStep extends RouteStep {
        TransitStep(LatLng from, LatLng to) {
            super(from, to, "乘车");
        }

        /** No timetable is known, so no line is named. */
        public VehicleInfo getVehicleInfo() {
            return null;
        }
    }
}
