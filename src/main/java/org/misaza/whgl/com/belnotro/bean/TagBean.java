/*
 * Holds one tag's id, name and count as strings; only the name can be read.
 */
package org.misaza.whgl.com.belnotro.bean;

public class TagBean {
    private String tagid;
    private String name;
    private String count;
    public TagBean(String tagid, String name, String count) {
        this.tagid = tagid; this.name = name; this.count = count;
    }
    public String getName() { return name; }
}
