/*
 * An immutable value handed to Layer.addMapObject, holding an id, an icon, the icon's map position
 * and the point inside the icon that is aligned to that position. The hand-map screen uses each
 * pin's list index as the id and casts it back from ObjectTouchEvent.
 */
package org.misaza.bwg.com.ls.widgets.map.model;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * 地图上的一个对象：id、图标、地图坐标、图标上对准该坐标的点（pivot），是否可点击、图标是否随地图缩放。
 */
public class MapObject {
	private final Object id;
	private final Drawable drawable;
	/**
	 * These are map coordinates, not screen pixels; the hand-map screen passes image coordinates
	 * multiplied by 4.
	 */
	private final Point position;
	/**
	 * A pixel offset inside the icon; for a 20x20 icon, PivotFactory gives (10, 20), the middle of
	 * the bottom edge.
	 */
	private final Point pivotPoint;
	private final boolean touchable;
	private final boolean scalable;

	public MapObject(Object id, Drawable drawable, Point position, Point pivotPoint, boolean touchable,
			boolean scalable) {
		this.id = id;
		this.drawable = drawable;
		this.position = position;
		this.pivotPoint = pivotPoint;
		this.touchable = touchable;
		this.scalable = scalable;
	}

	public Object getId() { return id; }
	public Drawable getDrawable() { return drawable; }
	public Point getPosition() { return position; }
	public Point getPivotPoint() { return pivotPoint; }
	public boolean isTouchable() { return touchable; }
	public boolean isScalable() { return scalable; }
}
