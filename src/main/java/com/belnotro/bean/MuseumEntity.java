/*
 * Holds one museum record in private fields filled through setters: address, a Baidu coordinate
 * string, cover, destination id, name, tip, ticket text and an integer type. Only cover, destid,
 * name, tip and type have getters, so address, baidu_lnglat and ticket cannot be read back through
 * this class.
 */
package com.belnotro.bean;

public class MuseumEntity {
    private String address;
    private String baidu_lnglat;
    private String cover;
    private String destid;
    private String name;
    private String tip;
    private String ticket;
    private int type;
    public void setAddress(String address) { this.address = address; }
    public void setBaidu_lnglat(String baidu_lnglat) { this.baidu_lnglat = baidu_lnglat; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getDestid() { return destid; }
    public void setDestid(String destid) { this.destid = destid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTip() { return tip; }
    public void setTip(String tip) { this.tip = tip; }
    public void setTicket(String ticket) { this.ticket = ticket; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
