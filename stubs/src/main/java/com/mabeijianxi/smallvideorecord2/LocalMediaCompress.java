// Stand-in for the small-video-record library's LocalMediaCompress (re-encoding is not rebuilt).
package com.mabeijianxi.smallvideorecord2;

import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

/**
 * No served package re-encodes video, so "compressing" hands back the source file itself as the result.
 */
public class LocalMediaCompress {
	private final LocalMediaConfig config;

	public LocalMediaCompress(LocalMediaConfig config) {
		this.config = config;
	}

	public OnlyCompressOverBean startCompress() {
		return new OnlyCompressOverBean(config.getVideoPath());
	}
}
