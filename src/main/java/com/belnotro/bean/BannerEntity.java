/*
 * Holds a list of focus entries, each an image string, a type string and an int typeid; nothing
 * here sets them, so they start as null or 0.
 */
package com.belnotro.bean;

import java.util.List;

public class BannerEntity {
    private List<FocusBean> focus;
    public List<FocusBean> getFocus() { return focus; }

    public static class FocusBean {
        private String image;
        private String type;
        private int typeid;
        public String getImage() { return image; }
        public String getType() { return type; }
        public int getTypeid() { return typeid; }
    }
}
