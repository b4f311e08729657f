/*
 * An immutable record of one tap, handed to OnMapTouchListener, holding the tapped point in map
 * coordinates and in widget coordinates together with the objects that were hit.
 */
package org.misaza.bwg.com.ls.widgets.map.events;

import java.util.ArrayList;

/** 一次点击：地图坐标、屏幕（控件内）坐标，以及点中的对象，最上面的在前 */
public class MapTouchedEvent {
	private final int mapX, mapY, screenX, screenY;
	/**
	 * The list reference is kept as passed. YWDAddressHandMapActivity treats an empty list as a
	 * tap on the bare map and index 0 as the selected object.
	 */
	private final ArrayList<ObjectTouchEvent> touchedObjectIds;

	public MapTouchedEvent(int mapX, int mapY, int screenX, int screenY, ArrayList<ObjectTouchEvent> touchedObjectIds) {
		this.mapX = mapX;
		this.mapY = mapY;
		this.screenX = screenX;
		this.screenY = screenY;
		this.touchedObjectIds = touchedObjectIds;
	}

	public int getMapX() { return mapX; }
	public int getMapY() { return mapY; }
	public int getScreenX() { return screenX; }
	public int getScreenY() { return screenY; }
	public ArrayList<ObjectTouchEvent> getTouchedObjectIds() { return touchedObjectIds; }
}
