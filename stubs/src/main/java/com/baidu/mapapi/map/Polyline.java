// Stand-in for the Baidu map SDK class Polyline: a line overlay through a list of points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
    final List<LatLng> points;
    final int width;
    final int color;

    Polyline(PolylineOptions o) {
        points = o.points;
        width = o.width;
        color = o.color;
    }
}
