/*
 * Keeps an event id and a place in static fields shared across the whole process, alongside a
 * per-instance map of integer keys to booleans. The static setters overwrite the shared values for
 * every caller.
 */
package org.misaza.whhm.com.belnotro.util;

import java.util.HashMap;

public class SetContent {

	public static String eventid = "";
	public static String place = "";
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	public static String getEventid() {
		return eventid;

	}

	public static void setEventid(String eventid) {
		SetContent.eventid = eventid;
	}

	public static String getPlace() {
		return place;
	}

	public static void setPlace(String place) {
		SetContent.place = place;
	}

	/**
	 * Returns the held map itself, so changes callers make to it change this instance's state.
	 */
	public HashMap<Integer, Boolean> getState() {
		return state;
	}

	public void setState(HashMap<Integer, Boolean> state) {
		this.state = state;
	}

}
