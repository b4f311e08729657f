/*
 * Read-only video entry of mediaid, title, path, cover and duration strings; duration is text, so
 * computing with it needs parsing.
 */
package org.misaza.bwg.com.belnotro.bean;

public class Videos {
    private String mediaid;
    private String title;
    private String path;
    private String cover;
    private String duration;
    public String getMediaid() { return mediaid; }
    public String getTitle() { return title; }
    public String getPath() { return path; }
    public String getCover() { return cover; }
    public String getDuration() { return duration; }
}
