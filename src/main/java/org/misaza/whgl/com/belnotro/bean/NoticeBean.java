/*
 * Holds one notice with its id, title, department, creation time, read flag and description; after
 * construction, only the read flag can change, through setIs_read.
 */
package org.misaza.whgl.com.belnotro.bean;

public class NoticeBean {
    private String noticeid;
    private String title;
    private String department;
    private String created_on;
    /**
     * Kept as a String, not a boolean, so its meaning depends on the values the caller stores;
     * setIs_read replaces it in place.
     */
    private String is_read;
    private String desc;
    public NoticeBean(String noticeid, String title, String department, String created_on, String is_read,
            String desc) {
        this.noticeid = noticeid; this.title = title; this.department = department; this.created_on = created_on;
        this.is_read = is_read; this.desc = desc;
    }
    public String getNoticeid() { return noticeid; }
    public String getTitle() { return title; }
    public String getCreated_on() { return created_on; }
    public String getIs_read() { return is_read; }
    public void setIs_read(String is_read) { this.is_read = is_read; }
    public String getDesc() { return desc; }
}
