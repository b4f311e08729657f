// Stand-in for the April Brother beacon SDK's Utils: normalises a proximity UUID.
package com.aprilbrother.aprilbrothersdk;

import java.util.Locale;

public class Utils {
	/** Lower case in 8-4-4-4-12 form, whether or not the input had dashes. */
	public static String normalizeProximityUUID(String proximityUUID) {
		String hex = proximityUUID.replace("-", "").toLowerCase(Locale.US);
		if (!hex.matches("[0-9a-f]{32}")) throw new IllegalArgumentException("Invalid proximity UUID: " + proximityUUID);
		return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-" + hex.substring(20);
	}
}
