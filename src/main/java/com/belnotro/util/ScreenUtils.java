/*
 * Adds a status-bar height lookup to the inherited screen-size helpers.
 */
package com.belnotro.util;

import android.content.Context;

/** 屏幕宽高（取自 org.misaza.whhm.com.belnotro.util.Utils）与状态栏高度。 */
public class ScreenUtils extends org.misaza.whhm.com.belnotro.util.Utils {

	public static int getStatusHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Looks the system dimen up by name; if the platform has none, this returns 0 instead of
		// throwing.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
