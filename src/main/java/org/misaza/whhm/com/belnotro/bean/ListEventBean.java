/*
 * Holds one row of an event list as strings, set only by a constructor and read through getters.
 * The full constructor sets all thirteen fields. The short one sets ten and leaves deadline,
 * number and per_number null.
 */
package org.misaza.whhm.com.belnotro.bean;

public class ListEventBean {
    private String eventid;
    private String title;
    private String cover;
    private String category;
    private String organizer;
    private String address;
    private String starttime;
    private String endtime;
    private String need_signup;
    private String deadline;
    private String number;
    private String per_number;
    private String url;
    /**
     * Arguments come in field declaration order.
     */
    public ListEventBean(String eventid, String title, String cover, String category, String organizer,
            String address, String starttime, String endtime, String need_signup, String deadline,
            String number, String per_number, String url) {
        this.eventid = eventid; this.title = title; this.cover = cover; this.category = category;
        this.organizer = organizer; this.address = address; this.starttime = starttime; this.endtime = endtime;
        this.need_signup = need_signup; this.deadline = deadline; this.number = number; this.per_number = per_number;
        this.url = url;
    }
    /**
     * Same order as the full constructor with deadline, number and per_number dropped, so those
     * three stay null.
     */
    public ListEventBean(String eventid, String title, String cover, String category, String organizer,
            String address, String starttime, String endtime, String need_signup, String url) {
        this.eventid = eventid; this.title = title; this.cover = cover; this.category = category;
        this.organizer = organizer; this.address = address; this.starttime = starttime; this.endtime = endtime;
        this.need_signup = need_signup; this.url = url;
    }
    /**
     * ListEventFragment reads this as the "id" extra it hands to the upload screen when a row is
     * clicked.
     */
    public String getEventid() { return eventid; }
    public String getTitle() { return title; }
    public String getCover() { return cover; }
    public String getCategory() { return category; }
    public String getOrganizer() { return organizer; }
    public String getAddress() { return address; }
    public String getStarttime() { return starttime; }
    public String getEndtime() { return endtime; }
    public String getNeed_signup() { return need_signup; }
}
