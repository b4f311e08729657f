/*
 * Describes a line with title, memo, hour, km and dests strings, set by the constructor and not
 * changed afterwards.
 */
package org.misaza.bwg.com.belnotro.bean;

public class Line {
    private String title;
    private String memo;
    /**
     * hour and km are text, not numbers, so any arithmetic needs parsing first.
     */
    private String hour;
    private String km;
    private String dests;
    public Line(String title, String memo, String hour, String km, String dests) {
        this.title = title; this.memo = memo; this.hour = hour; this.km = km;
        this.dests = dests;
    }
    public String getTitle() { return title; }
    public String getMemo() { return memo; }
    public String getHour() { return hour; }
    public String getKm() { return km; }
    public String getDests() { return dests; }
}
