/*
 * A callback that receives the widget and the new Location each time the position shown on the map
 * changes.
 */
package org.misaza.bwg.com.ls.widgets.map.interfaces;

import android.location.Location;

import org.misaza.bwg.com.ls.widgets.map.MapWidget;

/** 地图上的当前位置变化 */
public interface OnLocationChangedListener {
	void onLocationChanged(MapWidget mapWidget, Location location);
}
