// Stand-in for the Baidu search SDK class RouteStep: one straight step of a route, with its great-circle length.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class RouteStep {
    final int distance;
    private final RouteNode entrance, exit;
    private final List<LatLng> wayPoints;
    private final String instructions;

    /** mode names the travel mode in the instructions, e.g. "步行". */
    protected RouteStep(LatLng from, LatLng to, String mode) {
        double la1 = Math.toRadians(from.latitude), la2 = Math.toRadians(to.latitude);
        double dla = la2 - la1, dlo = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        distance = (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
        entrance = new RouteNode(from);
        exit = new RouteNode(to);
        wayPoints = Arrays.asList(from, to);
        instructions = "从起点" + mode + distance + "米到达终点";
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getEntranceInstructions() {
        return "从起点出发";
    }

    public String getExitInstructions() {
        return "到达终点";
    }
}
