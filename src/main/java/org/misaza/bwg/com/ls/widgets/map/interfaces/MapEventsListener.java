/*
 * Callbacks around each zoom step, one pair for zooming in and one for zooming out.
 */
package org.misaza.bwg.com.ls.widgets.map.interfaces;

/** 缩放前后的通知；缩放前 getZoomLevel() 仍是原级别 */
public interface MapEventsListener {
	void onPreZoomIn();

	void onPostZoomIn();

	void onPreZoomOut();

	void onPostZoomOut();
}
