/*
 * Holds the map widget's switchable settings as plain mutable fields with getters and setters.
 * Values are stored exactly as given, with no range checks, so nothing stops a minimum zoom from
 * being set above the maximum. The defaults turn on the zoom buttons, pinch zoom, fling and map
 * centering, with zoom limited to levels 1 to 3.
 */
package org.misaza.bwg.com.ls.widgets.map.config;

/**
 * 离线地图的设置：缩放按钮、双指缩放、惯性滑动、地图居中限制与缩放级别范围。
 */
public class OfflineMapConfig {
	private boolean zoomBtnsVisible = true;
	private boolean pinchZoomEnabled = true;
	private boolean flingEnabled = true;
	private boolean mapCenteringEnabled = true;
	/**
	 * The range defaults to 1 to 3, which YWDAddressHandMapActivity also sets explicitly.
	 */
	private int maxZoomLevelLimit = 3;
	private int minZoomLevelLimit = 1;

	public boolean isZoomBtnsVisible() { return zoomBtnsVisible; }
	public void setZoomBtnsVisible(boolean visible) { zoomBtnsVisible = visible; }
	public boolean isPinchZoomEnabled() { return pinchZoomEnabled; }
	public void setPinchZoomEnabled(boolean enabled) { pinchZoomEnabled = enabled; }
	public boolean isFlingEnabled() { return flingEnabled; }
	public void setFlingEnabled(boolean enabled) { flingEnabled = enabled; }
	public boolean isMapCenteringEnabled() { return mapCenteringEnabled; }
	public void setMapCenteringEnabled(boolean enabled) { mapCenteringEnabled = enabled; }
	public int getMaxZoomLevelLimit() { return maxZoomLevelLimit; }
	public void setMaxZoomLevelLimit(int level) { maxZoomLevelLimit = level; }
	public int getMinZoomLevelLimit() { return minZoomLevelLimit; }
	public void setMinZoomLevelLimit(int level) { minZoomLevelLimit = level; }
}
