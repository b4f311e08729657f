/*
 * Holds one material item (id, category, title, tags, image path, size and description) as
 * strings; it is Serializable so it can travel in an Intent extra, as ChooseTypeActivity reads it.
 */
package org.misaza.whgl.com.belnotro.bean;

import java.io.Serializable;

public class StuffBean implements Serializable {
    private String stuffid;
    private String category;
    private String title;
    /**
     * ChooseTypeActivity parses this as a JSON array of objects with a tagid field; text that does
     * not parse leaves that screen with no tags ticked.
     */
    private String tags;
    private String path;
    private String width;
    private String height;
    private String description;
    public StuffBean(String stuffid, String category, String title, String tags, String path, String width,
            String height, String description) {
        this.stuffid = stuffid; this.category = category; this.title = title; this.tags = tags;
        this.path = path; this.width = width; this.height = height; this.description = description;
    }
    public String getStuffid() { return stuffid; }
    public String getTitle() { return title; }
    public String getTags() { return tags; }
    public String getDescription() { return description; }
}
