// Stand-in for the small-video-record library's AutoVBRMode: a constant-quality (crf) setting.
package com.mabeijianxi.smallvideorecord2.model;

public class AutoVBRMode extends BaseMediaBitrateConfig {
	private final int crf;

	public AutoVBRMode(int crf) {
		this.crf = crf;
	}
}
