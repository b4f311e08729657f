/*
 * Keeps map points in the order they were added and finds them by position or by id.
 */
package org.misaza.bwg.com.ls.demo.model;

import java.util.ArrayList;

/** 地图上所有点的数据，按加入顺序 */
public class MapObjectContainer {
	private final ArrayList<MapObjectModel> objects = new ArrayList<MapObjectModel>();

	public void addObject(MapObjectModel object) {
		objects.add(object);
	}

	public MapObjectModel getObject(int index) {
		// An index outside 0..size()-1 throws IndexOutOfBoundsException.
		return objects.get(index);
	}

	/** 没有该 id 时返回 null */
	public MapObjectModel getObjectById(int id) {
		// Linear scan in insertion order. If two objects share an id, the first one added is
		// returned.
		for (MapObjectModel object : objects) {
			if (object.getId() == id) {
				return object;
			}
		}
		return null;
	}

	public int size() {
		return objects.size();
	}
}
