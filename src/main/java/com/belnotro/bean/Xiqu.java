/*
 * Article record with no fields of its own, forwarding all eleven constructor arguments in the
 * same order to CommonBean.
 */
package com.belnotro.bean;

public class Xiqu extends CommonBean {
    public Xiqu(String articleid, String title, String color, String honors, String tags, String cover, String summary,
            String read_count, String like_count, String liked, String created_on) {
        super(articleid, title, color, honors, tags, cover, summary, read_count, like_count, liked, created_on);
    }
}
