/*
 * A callback that receives the widget and a MapScrolledEvent carrying the pixel distance each time
 * the map moves on screen.
 */
package org.misaza.bwg.com.ls.widgets.map.interfaces;

import org.misaza.bwg.com.ls.widgets.map.MapWidget;
import org.misaza.bwg.com.ls.widgets.map.events.MapScrolledEvent;

/** 地图在屏幕上移动 */
public interface OnMapScrollListener {
	void onScrolledEvent(MapWidget mapWidget, MapScrolledEvent event);
}
