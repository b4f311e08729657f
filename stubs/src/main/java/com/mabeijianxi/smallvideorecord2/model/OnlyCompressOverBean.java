// Stand-in for the small-video-record library's compression result.
package com.mabeijianxi.smallvideorecord2.model;

public class OnlyCompressOverBean {
	private final String videoPath;

	public OnlyCompressOverBean(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getVideoPath() {
		return videoPath;
	}

	/** A result stands for a file that is there to send. */
	public boolean isSucceed() {
		return videoPath != null && new java.io.File(videoPath).isFile();
	}
}
