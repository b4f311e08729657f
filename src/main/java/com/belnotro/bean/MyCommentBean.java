/*
 * Holds one of the user's comments on an article, with all twelve values set by the constructor
 * and no setters to change them later. Every value, including the creation time, like count, liked
 * flag and status, is kept as the String passed in, so callers parse numbers or compare flags
 * themselves.
 */
package com.belnotro.bean;

public class MyCommentBean {
    private String commentid;
    private String articleid;
    private String title;
    private String cover;
    private String category;
    private String comment;
    private String created_on;
    private String like_count;
    private String liked;
    private String status;
    private String reject_reason;
    private String categoryid;
    /**
     * All twelve parameters are Strings, so swapping two arguments still compiles and quietly
     * stores values in the wrong fields; keep the caller's order exactly as declared here.
     */
    public MyCommentBean(String commentid, String articleid, String title, String cover, String category,
            String comment, String created_on, String like_count, String liked, String status,
            String reject_reason, String categoryid) {
        this.commentid = commentid; this.articleid = articleid; this.title = title; this.cover = cover;
        this.category = category; this.comment = comment; this.created_on = created_on; this.like_count = like_count;
        this.liked = liked; this.status = status; this.reject_reason = reject_reason; this.categoryid = categoryid;
    }
    public String getCommentid() { return commentid; }
    public String getArticleid() { return articleid; }
    public String getTitle() { return title; }
    public String getCategory() { return category; }
    public String getComment() { return comment; }
    public String getCreated_on() { return created_on; }
    public String getLike_count() { return like_count; }
    public String getLiked() { return liked; }
    public String getStatus() { return status; }
    public String getReject_reason() { return reject_reason; }
}
