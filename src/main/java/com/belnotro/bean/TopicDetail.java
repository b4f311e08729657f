/*
 * Same-named subclass that forwards all eleven topic strings, in order, to the parent TopicDetail
 * constructor and adds nothing else.
 */
package com.belnotro.bean;

public class TopicDetail extends org.misaza.bwg.com.belnotro.bean.TopicDetail {
    public TopicDetail(String topicid, String type, String title, String memo, String description, String logo,
            String created_on, String dests, String photogroups, String goods, String photo_count) {
        super(topicid, type, title, memo, description, logo, created_on, dests, photogroups, goods, photo_count);
    }
}
