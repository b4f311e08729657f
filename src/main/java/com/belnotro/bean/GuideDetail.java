/*
 * Makes org.misaza.bwg's GuideDetail available in this package, handing all ten constructor
 * strings to it unchanged and in the same order.
 */
package com.belnotro.bean;

public class GuideDetail extends org.misaza.bwg.com.belnotro.bean.GuideDetail {
    public GuideDetail(String guideid, String title, String summary, String cover, String content, String dests,
            String photogroups, String photo_count, String videos, String audios) {
        super(guideid, title, summary, cover, content, dests, photogroups, photo_count, videos, audios);
    }
}
