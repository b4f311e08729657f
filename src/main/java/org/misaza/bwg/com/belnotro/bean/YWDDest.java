/*
 * Holds one place in detail, built by a 31-argument constructor of strings and read through
 * getters. Counts such as like_count and read_count, the liked flag, and values such as comments,
 * lines and topics are all raw strings, so each reader must parse what it uses. Serializable lets
 * the full record be written out or passed whole.
 */
package org.misaza.bwg.com.belnotro.bean;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization covers the object without custom methods.
 */
public class YWDDest implements Serializable {
    private String destid;
    private String name;
    private String altitude;
    private String child_count;
    private String parentid;
    private String type;
    private String path;
    /**
     * scenicarea and scenicareas are separate fields, eighth and nineteenth in the constructor;
     * mixing them up compiles without error.
     */
    private String scenicarea;
    private String summary;
    private String address;
    private String baidu_lnglat;
    /**
     * Both location values stay verbatim and unparsed.
     */
    private String baidu_range;
    private String xy;
    private String category;
    private String scenic;
    private String food;
    private String hotel;
    private String panoramas;
    private String scenicareas;
    /**
     * Counts are strings, so an empty or non-numeric value only fails when a reader parses it.
     */
    private String like_count;
    private String read_count;
    private String liked;
    private String comment_count;
    private String comments;
    private String lines;
    private String topic_count;
    private String topics;
    private String map;
    private String guide_count;
    private String notice;
    private String around_topic_stats;
    /**
     * Argument order follows field declaration order exactly. Swapping two adjacent strings, such
     * as like_count and read_count, compiles and silently mislabels both.
     */
    public YWDDest(String destid, String name, String altitude, String child_count, String parentid,
            String type, String path, String scenicarea, String summary, String address, String baidu_lnglat,
            String baidu_range, String xy, String category, String scenic, String food, String hotel,
            String panoramas, String scenicareas, String like_count, String read_count, String liked,
            String comment_count, String comments, String lines, String topic_count, String topics,
            String map, String guide_count, String notice, String around_topic_stats) {
        this.destid = destid; this.name = name; this.altitude = altitude; this.child_count = child_count;
        this.parentid = parentid; this.type = type; this.path = path; this.scenicarea = scenicarea;
        this.summary = summary; this.address = address; this.baidu_lnglat = baidu_lnglat; this.baidu_range = baidu_range;
        this.xy = xy; this.category = category; this.scenic = scenic; this.food = food;
        this.hotel = hotel; this.panoramas = panoramas; this.scenicareas = scenicareas; this.like_count = like_count;
        this.read_count = read_count; this.liked = liked; this.comment_count = comment_count; this.comments = comments;
        this.lines = lines; this.topic_count = topic_count; this.topics = topics; this.map = map;
        this.guide_count = guide_count; this.notice = notice; this.around_topic_stats = around_topic_stats;
    }
    public String getDestid() { return destid; }
    public String getName() { return name; }
    public String getChild_count() { return child_count; }
    public String getParentid() { return parentid; }
    public String getPath() { return path; }
    public String getSummary() { return summary; }
    public String getAddress() { return address; }
    public String getBaidu_lnglat() { return baidu_lnglat; }
    public String getBaidu_range() { return baidu_range; }
    public String getScenic() { return scenic; }
    public String getPanoramas() { return panoramas; }
    public String getScenicareas() { return scenicareas; }
    public String getLike_count() { return like_count; }
    public String getRead_count() { return read_count; }
    public String getLiked() { return liked; }
    public String getComments() { return comments; }
    public String getLines() { return lines; }
    public String getTopic_count() { return topic_count; }
    public String getTopics() { return topics; }
    public String getMap() { return map; }
    public String getGuide_count() { return guide_count; }
    public String getNotice() { return notice; }
}
