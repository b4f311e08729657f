// Stand-in for the Baidu search SDK class RouteLine: a route made of steps, with its length (m) and duration (s).
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
    private final List<T> steps = new ArrayList<T>();
    private final int distance, duration;

    /** A route of the one step, travelled at speed metres per second. */
    protected RouteLine(T step, double speed) {
        steps.add(step);
        distance = step.distance;
        duration = (int) Math.round(distance / speed);
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
