// Stand-in for the small-video-record library's bitrate settings (kept, not used: no re-encoding).
package com.mabeijianxi.smallvideorecord2.model;

public abstract class BaseMediaBitrateConfig {
	protected String velocity;

	public BaseMediaBitrateConfig setVelocity(String velocity) {
		this.velocity = velocity;
		return this;
	}
}
