// Stand-in for the Baidu map SDK class Marker: a point overlay with an icon and a title.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private BitmapDescriptor icon;
    private String title;
    final int zIndex;
    final boolean draggable;
    final boolean visible;

    Marker(MarkerOptions o) {
        position = o.position;
        icon = o.icon;
        title = o.title;
        zIndex = o.zIndex;
        draggable = o.draggable;
        visible = o.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Moves the marker above the map's other overlays. */
    public void setToTop() {
        if (map != null && map.overlays.remove(this)) map.overlays.add(this);
    }
}
