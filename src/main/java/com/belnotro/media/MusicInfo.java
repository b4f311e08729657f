/*
 * Holds one playable media item's id, type, title, path, cover and duration; the full constructor
 * sets them all, and there are getters but no setters. The no-argument constructor leaves mediaid
 * at 0 and every string null.
 */
package com.belnotro.media;

/** 一条可播放的媒体：type 为 audio（音频）、videos（视频）或 map（全景）。 */
public class MusicInfo {
	private long mediaid;
	private String type, title, path, cover, duration;

	public MusicInfo() {
	}

	public MusicInfo(long mediaid, String type, String title, String path, String cover, String duration) {
		this.mediaid = mediaid;
		this.type = type;
		this.title = title;
		this.path = path;
		this.cover = cover;
		this.duration = duration;
	}

	public long getMediaid() { return mediaid; }
	public String getType() { return type; }
	public String getTitle() { return title; }
	public String getPath() { return path; }
	public String getCover() { return cover; }
	public String getDuration() { return duration; }
}
