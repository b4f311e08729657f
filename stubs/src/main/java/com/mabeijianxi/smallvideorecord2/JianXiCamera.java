// Stand-in for the small-video-record library's JianXiCamera: keeps the video cache folder.
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public class JianXiCamera {
	private static String videoCachePath;

	public static void setVideoCachePath(String path) {
		videoCachePath = path;
		new File(path).mkdirs();
	}

	/** No recorder or encoder is rebuilt, so there is nothing to start; the log settings are unused. */
	public static void initialize(boolean debug, String logPath) {
	}
}
