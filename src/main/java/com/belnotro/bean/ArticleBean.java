/*
 * Holds one article's detail data entirely as strings, counts and the liked flag included, set by
 * one of three constructors and read through getters. The constructors share their leading and
 * trailing parameters and differ in optional fields: birth comes only through the second, dialects
 * and error only through the third. Any field a constructor skips stays null. Because every
 * parameter is a String, Java picks the constructor purely by argument count (23, 24 or 25), so a
 * caller must match that overload's order exactly.
 */
package com.belnotro.bean;

public class ArticleBean {
    private String articleid;
    private String title;
    private String content;
    private String tags;
    /**
     * Set only by the 24-argument constructor.
     */
    private String birth;
    private String startyear;
    private String endyear;
    private String dynasties;
    private String honors;
    private String cover;
    private String festival;
    private String comments;
    /**
     * Counts are kept as text, so any arithmetic on them needs parsing first.
     */
    private String read_count;
    private String like_count;
    private String liked;
    private String relate_links;
    private String relate_articles;
    private String relate_events;
    private String relate_movies;
    private String relate_books;
    private String relate_address;
    /**
     * Set only by the 25-argument constructor.
     */
    private String dialects;
    private String relate_online_buy;
    /**
     * Set only by the 25-argument constructor.
     */
    private String error;
    private String prev;
    private String next;
    /**
     * 23 arguments; birth, dialects and error stay null.
     */
    public ArticleBean(String articleid, String title, String content, String tags, String startyear,
            String endyear, String dynasties, String honors, String cover, String festival, String comments,
            String read_count, String like_count, String liked, String relate_links, String relate_articles,
            String relate_events, String relate_movies, String relate_books, String relate_address,
            String relate_online_buy, String prev, String next) {
        // Each field is assigned by name, so the order of these statements doesn't matter; only
        // the parameter order does.
        this.articleid = articleid; this.title = title; this.content = content; this.tags = tags;
        this.startyear = startyear; this.endyear = endyear; this.dynasties = dynasties; this.honors = honors;
        this.cover = cover; this.festival = festival; this.comments = comments; this.read_count = read_count;
        this.like_count = like_count; this.liked = liked; this.relate_links = relate_links; this.relate_articles = relate_articles;
        this.relate_events = relate_events; this.relate_movies = relate_movies; this.relate_books = relate_books; this.relate_address = relate_address;
        this.relate_online_buy = relate_online_buy; this.prev = prev; this.next = next;
    }
    /**
     * 24 arguments: birth goes fifth, between tags and startyear, and dialects and error stay
     * null. Any call with 24 strings lands here, so its fifth value is always stored as birth and
     * the remaining values fill the slots from startyear onward.
     */
    public ArticleBean(String articleid, String title, String content, String tags, String birth,
            String startyear, String endyear, String dynasties, String honors, String cover, String festival,
            String comments, String read_count, String like_count, String liked, String relate_links,
            String relate_articles, String relate_events, String relate_movies, String relate_books,
            String relate_address, String relate_online_buy, String prev, String next) {
        this.articleid = articleid; this.title = title; this.content = content; this.tags = tags;
        this.birth = birth; this.startyear = startyear; this.endyear = endyear; this.dynasties = dynasties;
        this.honors = honors; this.cover = cover; this.festival = festival; this.comments = comments;
        this.read_count = read_count; this.like_count = like_count; this.liked = liked; this.relate_links = relate_links;
        this.relate_articles = relate_articles; this.relate_events = relate_events; this.relate_movies = relate_movies; this.relate_books = relate_books;
        this.relate_address = relate_address; this.relate_online_buy = relate_online_buy; this.prev = prev; this.next = next;
    }
    /**
     * 25 arguments: dialects sits between relate_address and relate_online_buy, and error between
     * relate_online_buy and prev; birth stays null.
     */
    public ArticleBean(String articleid, String title, String content, String tags, String startyear,
            String endyear, String dynasties, String honors, String cover, String festival, String comments,
            String read_count, String like_count, String liked, String relate_links, String relate_articles,
            String relate_events, String relate_movies, String relate_books, String relate_address,
            String dialects, String relate_online_buy, String error, String prev, String next) {
        this.articleid = articleid; this.title = title; this.content = content; this.tags = tags;
        this.startyear = startyear; this.endyear = endyear; this.dynasties = dynasties; this.honors = honors;
        this.cover = cover; this.festival = festival; this.comments = comments; this.read_count = read_count;
        this.like_count = like_count; this.liked = liked; this.relate_links = relate_links; this.relate_articles = relate_articles;
        this.relate_events = relate_events; this.relate_movies = relate_movies; this.relate_books = relate_books; this.relate_address = relate_address;
        this.dialects = dialects; this.relate_online_buy = relate_online_buy; this.error = error; this.prev = prev;
        this.next = next;
    }
    public String getArticleid() { return articleid; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getTags() { return tags; }
    /**
     * Null for objects built by the 23- or 25-argument constructor.
     */
    public String getBirth() { return birth; }
    public String getStartyear() { return startyear; }
    public String getEndyear() { return endyear; }
    public String getDynasties() { return dynasties; }
    public String getHonors() { return honors; }
    public String getCover() { return cover; }
    public String getFestival() { return festival; }
    public String getComments() { return comments; }
    public String getRead_count() { return read_count; }
    public String getLike_count() { return like_count; }
    public String getLiked() { return liked; }
    public String getRelate_links() { return relate_links; }
    public String getRelate_articles() { return relate_articles; }
    public String getRelate_events() { return relate_events; }
    public String getRelate_movies() { return relate_movies; }
    public String getRelate_books() { return relate_books; }
    public String getRelate_address() { return relate_address; }
    /**
     * Null unless the 25-argument constructor was used.
     */
    public String getDialects() { return dialects; }
    public String getRelate_online_buy() { return relate_online_buy; }
    public String getPrev() { return prev; }
    public String getNext() { return next; }
}
