/*
 * An immutable pixel offset by which the map content moved on screen, handed to
 * OnMapScrollListener.
 */
package org.misaza.bwg.com.ls.widgets.map.events;

/** 地图内容在屏幕上移动的距离（像素） */
public class MapScrolledEvent {
	private final int dx, dy;

	public MapScrolledEvent(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public int getDX() { return dx; }
	public int getDY() { return dy; }
}
