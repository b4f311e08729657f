/*
 * Topic list entry of topicid, title, memo, logo and type strings, set by the constructor and
 * exposed read-only.
 */
package org.misaza.bwg.com.belnotro.bean;

public class Topics {
    private String topicid;
    private String title;
    private String memo;
    private String logo;
    private String type;
    /**
     * type comes last here but second in the TopicDetail constructor.
     */
    public Topics(String topicid, String title, String memo, String logo, String type) {
        this.topicid = topicid; this.title = title; this.memo = memo; this.logo = logo;
        this.type = type;
    }
    public String getTopicid() { return topicid; }
    public String getTitle() { return title; }
    public String getMemo() { return memo; }
    public String getLogo() { return logo; }
    public String getType() { return type; }
}
