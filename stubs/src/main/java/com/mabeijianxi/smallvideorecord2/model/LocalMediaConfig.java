// Stand-in for the small-video-record library's LocalMediaConfig and its builder (spelled as callers use it).
package com.mabeijianxi.smallvideorecord2.model;

/**
 * Only the video path is read back; the library's re-encoding settings are stored here and
 * ignored.
 */
public class LocalMediaConfig {
	private String videoPath;
	private int captureThumbnailsTime;
	private BaseMediaBitrateConfig compressConfig;
	private int frameRate;
	private float scale;

	public String getVideoPath() {
		return videoPath;
	}

	public static class Buidler {
		private final LocalMediaConfig config = new LocalMediaConfig();

		public Buidler setVideoPath(String path) {
			config.videoPath = path;
			return this;
		}

		public Buidler captureThumbnailsTime(int seconds) {
			config.captureThumbnailsTime = seconds;
			return this;
		}

		public Buidler doH264Compress(BaseMediaBitrateConfig compressConfig) {
			config.compressConfig = compressConfig;
			return this;
		}

		public Buidler setFramerate(int frameRate) {
			config.frameRate = frameRate;
			return this;
		}

		public Buidler setScale(float scale) {
			config.scale = scale;
			return this;
		}

		public LocalMediaConfig build() {
			return config;
		}
	}
}
