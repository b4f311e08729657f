/*
 * Holds one list item as five strings set once by the constructor and read through getters.
 */
package com.belnotro.bean;

public class ListEventBean {
    private String articleid;
    private String title;
    private String cover;
    private String categoryid;
    private String name;
    /**
     * categoryid comes before name; both are Strings, so swapping them still compiles.
     */
    public ListEventBean(String articleid, String title, String cover, String categoryid, String name) {
        this.articleid = articleid; this.title = title; this.cover = cover; this.categoryid = categoryid;
        this.name = name;
    }
    public String getArticleid() { return articleid; }
    public String getTitle() { return title; }
    public String getCover() { return cover; }
    public String getName() { return name; }
}
