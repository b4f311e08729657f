/*
 * One event entry of eventid, title, cover, time, address and organizer strings, fixed by the
 * constructor.
 */
package org.misaza.bwg.com.belnotro.bean;

public class ListEventBean {
    private String eventid;
    private String title;
    private String cover;
    /**
     * An unparsed string, so ordering or comparing by time needs parsing first.
     */
    private String time;
    private String address;
    private String organizer;
    /**
     * Parameter order mirrors field order; all six are strings, so a swap is not caught by the
     * compiler.
     */
    public ListEventBean(String eventid, String title, String cover, String time, String address,
            String organizer) {
        this.eventid = eventid; this.title = title; this.cover = cover; this.time = time;
        this.address = address; this.organizer = organizer;
    }
    public String getEventid() { return eventid; }
    public String getTitle() { return title; }
    public String getCover() { return cover; }
    public String getTime() { return time; }
    public String getAddress() { return address; }
    public String getOrganizer() { return organizer; }
}
