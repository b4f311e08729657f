/*
 * Read-only holder of title, path and duration strings; no code here assigns them.
 */
package org.misaza.bwg.com.belnotro.bean;

public class Audios {
    private String title;
    private String path;
    private String duration;
    public String getTitle() { return title; }
    public String getPath() { return path; }
    public String getDuration() { return duration; }
}
