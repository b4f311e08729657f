/*
 * Holds one of a user's event signups as strings, set only by a constructor and read through
 * getters. The full constructor sets all fourteen fields. The short one sets twelve and leaves
 * weixin_note_time and signup_status null.
 */
package org.misaza.whhm.com.belnotro.bean;

public class MySignupsBean {
    private String eventid;
    private String title;
    private String cover;
    private String category;
    private String name;
    private String address;
    private String baidu_lnglat;
    private String starttime;
    private String endtime;
    private String status;
    private String weixin_note_time;
    private String signup_status;
    private String readed;
    private String deleted;
    public MySignupsBean(String eventid, String title, String cover, String category, String name,
            String address, String baidu_lnglat, String starttime, String endtime, String status,
            String weixin_note_time, String signup_status, String readed, String deleted) {
        this.eventid = eventid; this.title = title; this.cover = cover; this.category = category;
        this.name = name; this.address = address; this.baidu_lnglat = baidu_lnglat; this.starttime = starttime;
        this.endtime = endtime; this.status = status; this.weixin_note_time = weixin_note_time; this.signup_status = signup_status;
        this.readed = readed; this.deleted = deleted;
    }
    /**
     * Same argument order as the full constructor with weixin_note_time and signup_status removed.
     * For beans built here, getWeixin_note_time and getSignup_status return null.
     */
    public MySignupsBean(String eventid, String title, String cover, String category, String name,
            String address, String baidu_lnglat, String starttime, String endtime, String status,
            String readed, String deleted) {
        this.eventid = eventid; this.title = title; this.cover = cover; this.category = category;
        this.name = name; this.address = address; this.baidu_lnglat = baidu_lnglat; this.starttime = starttime;
        this.endtime = endtime; this.status = status; this.readed = readed; this.deleted = deleted;
    }
    public String getEventid() { return eventid; }
    public String getTitle() { return title; }
    public String getCover() { return cover; }
    public String getCategory() { return category; }
    public String getAddress() { return address; }
    public String getStarttime() { return starttime; }
    public String getEndtime() { return endtime; }
    public String getStatus() { return status; }
    /**
     * Returns null when the twelve-argument constructor built this bean.
     */
    public String getWeixin_note_time() { return weixin_note_time; }
    /**
     * Returns null when the twelve-argument constructor built this bean.
     */
    public String getSignup_status() { return signup_status; }
    public String getReaded() { return readed; }
    public String getDeleted() { return deleted; }
}
