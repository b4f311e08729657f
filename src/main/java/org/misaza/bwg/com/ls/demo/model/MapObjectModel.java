/*
 * Value object for one map point; every field is final. lon and lat stay as text and are parsed
 * only when getLocation is called.
 */
package org.misaza.bwg.com.ls.demo.model;

import android.location.Location;

/** 地图上一个点的数据：id、地图坐标、名称和经纬度（"0"/"-1" 表示没有） */
public class MapObjectModel {
	private final int id, x, y;
	private final String caption, lon, lat;

	public MapObjectModel(int id, int x, int y, String caption, String lon, String lat) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.caption = caption;
		this.lon = lon;
		this.lat = lat;
	}

	public int getId() { return id; }
	public int getX() { return x; }
	public int getY() { return y; }
	public String getCaption() { return caption; }

	/** 有经纬度时返回该位置，否则 null */
	public Location getLocation() {
		try {
			double longitude = Double.parseDouble(lon), latitude = Double.parseDouble(lat);
			// Only the pairs (0, 0) and (-1, -1) mean there is no position. A mixed pair such as
			// "0" and "5" is still returned as a location.
			if ((longitude == 0 && latitude == 0) || (longitude == -1 && latitude == -1)) {
				return null;
			}
			// The provider string is only a label stored in the Location.
			Location location = new Location("map");
			location.setLongitude(longitude);
			location.setLatitude(latitude);
			return location;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
