/*
 * Stores a comment record as thirteen strings, all passed to one constructor; nothing here changes
 * them after construction.
 */
package org.misaza.bwg.com.belnotro.bean;

public class MyCommentBean {
    private String commentid;
    private String content;
    private String rejected_on;
    private String guide;
    private String topic;
    private String destid;
    private String destname;
    private String status;
    private String reason;
    /**
     * like_count and liked are strings here, unlike the int and boolean in CommentEntity, so they
     * need parsing before use.
     */
    private String like_count;
    private String liked;
    private String accepted_on;
    private String created_on;
    /**
     * The order is commentid, content, rejected_on, guide, topic, destid, destname, status,
     * reason, like_count, liked, accepted_on, created_on. Any swap compiles silently.
     */
    public MyCommentBean(String commentid, String content, String rejected_on, String guide, String topic,
            String destid, String destname, String status, String reason, String like_count, String liked,
            String accepted_on, String created_on) {
        this.commentid = commentid; this.content = content; this.rejected_on = rejected_on; this.guide = guide;
        this.topic = topic; this.destid = destid; this.destname = destname; this.status = status;
        this.reason = reason; this.like_count = like_count; this.liked = liked; this.accepted_on = accepted_on;
        this.created_on = created_on;
    }
}
