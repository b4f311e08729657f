/*
 * One home-list place, set once through a seven-string constructor and read through matching
 * getters.
 */
package org.misaza.bwg.com.belnotro.bean;

public class HomeListBean {
    private String destid;
    private String name;
    private String cover;
    private String address;
    /**
     * Stored as one unparsed string, left whole for the reader.
     */
    private String baidu_lnglat;
    private String ticket;
    private String tip;
    /**
     * The order is destid, name, cover, address, baidu_lnglat, ticket, tip. Since all are strings,
     * a swap still compiles.
     */
    public HomeListBean(String destid, String name, String cover, String address, String baidu_lnglat,
            String ticket, String tip) {
        this.destid = destid; this.name = name; this.cover = cover; this.address = address;
        this.baidu_lnglat = baidu_lnglat; this.ticket = ticket; this.tip = tip;
    }
    public String getDestid() { return destid; }
    public String getName() { return name; }
    public String getCover() { return cover; }
    public String getAddress() { return address; }
    public String getBaidu_lnglat() { return baidu_lnglat; }
    public String getTicket() { return ticket; }
    public String getTip() { return tip; }
}
