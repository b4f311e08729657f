// Stand-in for the small-video-record library's LocalMediaCompress. No served package re-encodes
// video, so "compressing" hands back the source file itself as the result.
package com.mabeijianxi.smallvideorecord2;

import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

public class LocalMediaCompress {
	private final LocalMediaConfig config;

	public LocalMediaCompress(LocalMediaConfig config) {
		this.config = config;
	}

	public OnlyCompressOverBean startCompress() {
		return new OnlyCompressOverBean(config.getVideoPath());
	}
}
