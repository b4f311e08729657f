// Stand-in for the small-video-record library's StringUtils.
package com.mabeijianxi.smallvideorecord2;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
