/*
 * One place within a topic, passed as thirteen strings to the constructor, including both
 * baidu_lnglat and google_lnglat values. Nothing here parses any field, so numbers and locations
 * stay raw text.
 */
package org.misaza.bwg.com.belnotro.bean;

public class TopicDests {
    private String destid;
    private String name;
    private String type;
    private String parentid;
    private String cover;
    private String poitype;
    private String baidu_lnglat;
    private String google_lnglat;
    private String category;
    private String path;
    private String xy;
    private String memo;
    private String data;
    /**
     * The order is destid, name, type, parentid, cover, poitype, baidu_lnglat, google_lnglat,
     * category, path, xy, memo, data. Since all are strings, a transposition compiles and silently
     * misplaces values.
     */
    public TopicDests(String destid, String name, String type, String parentid, String cover, String poitype,
            String baidu_lnglat, String google_lnglat, String category, String path, String xy, String memo,
            String data) {
        this.destid = destid; this.name = name; this.type = type; this.parentid = parentid;
        this.cover = cover; this.poitype = poitype; this.baidu_lnglat = baidu_lnglat; this.google_lnglat = google_lnglat;
        this.category = category; this.path = path; this.xy = xy; this.memo = memo;
        this.data = data;
    }
    public String getDestid() { return destid; }
    public String getName() { return name; }
    public String getBaidu_lnglat() { return baidu_lnglat; }
    public String getMemo() { return memo; }
}
