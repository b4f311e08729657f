/*
 * Holds one guide as ten strings, filled through the constructor, including photo_count and the
 * dests, photogroups, videos and audios values. Implementing Serializable lets the whole object be
 * written out or passed as one value.
 */
package org.misaza.bwg.com.belnotro.bean;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization covers the object without extra code.
 */
public class GuideDetail implements Serializable {
    private String guideid;
    private String title;
    private String summary;
    private String cover;
    private String content;
    private String dests;
    private String photogroups;
    private String photo_count;
    private String videos;
    private String audios;
    /**
     * All ten parameters are strings, so swapping two, such as videos and audios, compiles but
     * stores them in the wrong fields.
     */
    public GuideDetail(String guideid, String title, String summary, String cover, String content,
            String dests, String photogroups, String photo_count, String videos, String audios) {
        this.guideid = guideid; this.title = title; this.summary = summary; this.cover = cover;
        this.content = content; this.dests = dests; this.photogroups = photogroups; this.photo_count = photo_count;
        this.videos = videos; this.audios = audios;
    }
    public String getGuideid() { return guideid; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getContent() { return content; }
    public String getPhotogroups() { return photogroups; }
    public String getVideos() { return videos; }
    public String getAudios() { return audios; }
}
