// Stand-in for the small-video-record library's DeviceUtils.
package com.mabeijianxi.smallvideorecord2;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils {
	public static boolean isZte() {
		return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.US).contains("zte");
	}
}
