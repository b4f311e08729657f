/*
 * Read-only notice with an int id, text fields and two long timestamps; no constructor or setter
 * assigns them here.
 */
package org.misaza.bwg.com.belnotro.bean;

public class Notices {
    private int noticeid;
    private String title;
    private String content;
    private String organization;
    private String created_on;
    private long end_on;
    private String image;
    /**
     * end_on and read_on default to 0 when unset, while created_on is a string, not a long.
     */
    private long read_on;
    public int getNoticeid() { return noticeid; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getOrganization() { return organization; }
    public String getCreated_on() { return created_on; }
    public long getEnd_on() { return end_on; }
    public String getImage() { return image; }
    public long getRead_on() { return read_on; }
}
