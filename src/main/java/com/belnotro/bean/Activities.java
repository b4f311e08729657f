/*
 * Holds one activity entry as six strings set by the constructor, with getters for reading and no
 * setters.
 */
package com.belnotro.bean;

public class Activities {
    private String articleid;
    private String time;
    private String title;
    private String cover;
    private String created_on;
    private String lunar;
    /**
     * Every argument is a String, so only the caller keeps the order articleid, time, title,
     * cover, created_on, lunar.
     */
    public Activities(String articleid, String time, String title, String cover, String created_on,
            String lunar) {
        this.articleid = articleid; this.time = time; this.title = title; this.cover = cover;
        this.created_on = created_on; this.lunar = lunar;
    }
    public String getArticleid() { return articleid; }
    public String getTime() { return time; }
    public String getTitle() { return title; }
    public String getCover() { return cover; }
    public String getLunar() { return lunar; }
}
