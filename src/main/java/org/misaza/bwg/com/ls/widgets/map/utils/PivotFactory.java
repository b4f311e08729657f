/*
 * Computes the anchor point inside an icon.
 */
package org.misaza.bwg.com.ls.widgets.map.utils;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

/** 图标上对准地图坐标的点 */
public class PivotFactory {

	public enum PivotPosition {
		PIVOT_BOTTOM_CENTER
	}

	/**
	 * Returns the bottom centre in the drawable's intrinsic pixels. Because the width is halved by
	 * integer division, a 31x40 drawable gives (15, 40).
	 */
	public static Point createPivotPoint(Drawable drawable, PivotPosition position) {
		return new Point(drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight());
	}
}
