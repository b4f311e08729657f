// Stand-in for what the Baidu map SDK demo route overlays share: a start marker, an end marker and a line through the steps.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
    RouteLine<?> route;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /** Icon of the start marker; null leaves the marker without an icon. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (route == null) return options;
        List<LatLng> points = new ArrayList<LatLng>();
        for (RouteStep step : route.getAllStep()) points.addAll(step.getWayPoints());
        if (points.isEmpty()) return options;
        options.add(new MarkerOptions().position(points.get(0)).icon(getStartMarker()).zIndex(10));
        options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()).zIndex(10));
        options.add(new PolylineOptions().points(points).width(10).color(0xAA3A8DFF));
        return options;
    }

    /** Node 0 is the start marker, node 1 the end marker. */
    public boolean onRouteNodeClick(int i) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int i = mOverlayList.indexOf(marker);
        return i >= 0 && onRouteNodeClick(i);
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
