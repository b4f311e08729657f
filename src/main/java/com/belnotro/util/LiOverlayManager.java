/*
 * Supplies the base OverlayManager with whatever list was last passed to setData, which is what
 * its add, remove and zoom operations work on.
 */
package com.belnotro.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/** 把一组覆盖物作为整体加到地图、移除、缩放到全部可见。 */
public class LiOverlayManager extends OverlayManager {
	private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

	public LiOverlayManager(BaiduMap baiduMap) {
		super(baiduMap);
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return optionsList;
	}

	/** 保存调用者的列表本身 */
	public void setData(List<OverlayOptions> optionsList) {
		// Keeps the caller's list reference, so later changes the caller makes to that list are
		// seen the next time the base class reads getOverlayOptions.
		this.optionsList = optionsList;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Marker clicks are reported as consumed; polyline clicks return false and are left
		// unhandled.
		return true;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
