/*
 * Read-only guide summary of guideid, title, cover and summary strings, with no constructor or
 * setters.
 */
package org.misaza.bwg.com.belnotro.bean;

public class Guides {
    private String guideid;
    private String title;
    private String cover;
    private String summary;
    public String getGuideid() { return guideid; }
    public String getTitle() { return title; }
    public String getCover() { return cover; }
    public String getSummary() { return summary; }
}
