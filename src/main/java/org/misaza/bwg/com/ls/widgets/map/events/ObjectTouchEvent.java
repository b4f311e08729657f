/*
 * Pairs the id of a hit map object with the id of the layer it sits on.
 */
package org.misaza.bwg.com.ls.widgets.map.events;

/** 被点中的一个对象 */
public class ObjectTouchEvent {
	private final int layerId;
	/**
	 * This is the id given to MapObject; the hand-map screen passes Integer indexes here.
	 */
	private final Object objectId;

	public ObjectTouchEvent(int layerId, Object objectId) {
		this.layerId = layerId;
		this.objectId = objectId;
	}

	public int getLayerId() { return layerId; }
	public Object getObjectId() { return objectId; }
}
