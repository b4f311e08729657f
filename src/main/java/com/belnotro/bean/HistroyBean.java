/*
 * Holds nine strings set once by the constructor: paired pre and after values for years, dynasty
 * names and dynasty colors, plus an id, a title and created_on.
 */
package com.belnotro.bean;

public class HistroyBean {
    private String articleid;
    private String preYears;
    private String afterYears;
    private String preDynasty;
    private String afterDynasty;
    private String preDynastyColor;
    private String afterDynastyColor;
    private String title;
    private String created_on;
    /**
     * Every parameter is a String and each pair sits side by side, so swapping two arguments still
     * compiles and silently swaps the two sides.
     */
    public HistroyBean(String articleid, String preYears, String afterYears, String preDynasty,
            String afterDynasty, String preDynastyColor, String afterDynastyColor, String title,
            String created_on) {
        this.articleid = articleid; this.preYears = preYears; this.afterYears = afterYears; this.preDynasty = preDynasty;
        this.afterDynasty = afterDynasty; this.preDynastyColor = preDynastyColor; this.afterDynastyColor = afterDynastyColor; this.title = title;
        this.created_on = created_on;
    }
    public String getArticleid() { return articleid; }
    public String getPreYears() { return preYears; }
    public String getAfterYears() { return afterYears; }
    public String getPreDynasty() { return preDynasty; }
    public String getAfterDynasty() { return afterDynasty; }
    public String getPreDynastyColor() { return preDynastyColor; }
    public String getAfterDynastyColor() { return afterDynastyColor; }
    public String getTitle() { return title; }
}
