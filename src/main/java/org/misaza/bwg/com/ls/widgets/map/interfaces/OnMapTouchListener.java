/*
 * A callback that receives the widget and a MapTouchedEvent for each tap;
 * YWDAddressHandMapActivity implements it to select pins.
 */
package org.misaza.bwg.com.ls.widgets.map.interfaces;

import org.misaza.bwg.com.ls.widgets.map.MapWidget;
import org.misaza.bwg.com.ls.widgets.map.events.MapTouchedEvent;

/** 点击地图（及其上的对象） */
public interface OnMapTouchListener {
	void onTouch(MapWidget mapWidget, MapTouchedEvent event);
}
