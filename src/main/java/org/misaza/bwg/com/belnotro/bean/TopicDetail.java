/*
 * Holds one topic as eleven strings, set once by the constructor and read through getters. dests,
 * photogroups and goods are kept as raw strings, not lists.
 */
package org.misaza.bwg.com.belnotro.bean;

import java.io.Serializable;

/**
 * Serializable lets a whole TopicDetail be written out or passed as one value; its String fields
 * need no custom handling.
 */
public class TopicDetail implements Serializable {
    private String topicid;
    private String type;
    private String title;
    private String memo;
    private String description;
    private String logo;
    private String created_on;
    private String dests;
    private String photogroups;
    private String goods;
    private String photo_count;
    /**
     * The order is topicid, type, title, memo, description, logo, created_on, dests, photogroups,
     * goods, photo_count. All are strings, so mistakes compile.
     */
    public TopicDetail(String topicid, String type, String title, String memo, String description,
            String logo, String created_on, String dests, String photogroups, String goods,
            String photo_count) {
        this.topicid = topicid; this.type = type; this.title = title; this.memo = memo;
        this.description = description; this.logo = logo; this.created_on = created_on; this.dests = dests;
        this.photogroups = photogroups; this.goods = goods; this.photo_count = photo_count;
    }
    public String getTopicid() { return topicid; }
    public String getType() { return type; }
    public String getTitle() { return title; }
    public String getMemo() { return memo; }
    public String getDescription() { return description; }
    public String getLogo() { return logo; }
    public String getDests() { return dests; }
    public String getPhotogroups() { return photogroups; }
    public String getGoods() { return goods; }
}
