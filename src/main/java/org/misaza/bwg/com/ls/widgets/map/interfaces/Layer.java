/*
 * An object layer contract; the hand-map screen clears the layer and then re-adds every pin.
 */
package org.misaza.bwg.com.ls.widgets.map.interfaces;

import org.misaza.bwg.com.ls.widgets.map.model.MapObject;

/** 地图上的一层对象 */
public interface Layer {
	void clearAll();

	void addMapObject(MapObject object);
}
