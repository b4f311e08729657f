/*
 * Holds one article list item as strings for display, filled by one of two constructors and read
 * by getters.
 */
package com.belnotro.bean;

public class CommonBean {
    private String articleid;
    private String title;
    private String color;
    private String honors;
    private String tags;
    private String cover;
    private String summary;
    private String read_count;
    private String like_count;
    private String liked;
    private String created_on;
    private String url;
    /**
     * 11 arguments in the same order as the other constructor, minus the trailing url, which stays
     * null. Because every parameter is a String, the argument count alone picks the constructor.
     */
    public CommonBean(String articleid, String title, String color, String honors, String tags, String cover,
            String summary, String read_count, String like_count, String liked, String created_on) {
        this.articleid = articleid; this.title = title; this.color = color; this.honors = honors;
        this.tags = tags; this.cover = cover; this.summary = summary; this.read_count = read_count;
        this.like_count = like_count; this.liked = liked; this.created_on = created_on;
    }
    /**
     * 12 arguments; url is the only extra one and comes last.
     */
    public CommonBean(String articleid, String title, String color, String honors, String tags, String cover,
            String summary, String read_count, String like_count, String liked, String created_on,
            String url) {
        this.articleid = articleid; this.title = title; this.color = color; this.honors = honors;
        this.tags = tags; this.cover = cover; this.summary = summary; this.read_count = read_count;
        this.like_count = like_count; this.liked = liked; this.created_on = created_on; this.url = url;
    }
    public String getArticleid() { return articleid; }
    public String getTitle() { return title; }
    public String getColor() { return color; }
    public String getHonors() { return honors; }
    public String getTags() { return tags; }
    public String getCover() { return cover; }
    public String getSummary() { return summary; }
    public String getRead_count() { return read_count; }
    public String getLike_count() { return like_count; }
    public String getLiked() { return liked; }
    /**
     * Null for objects built with the 11-argument constructor.
     */
    public String getUrl() { return url; }
}
