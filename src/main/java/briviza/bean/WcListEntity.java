/*
 * Read-only list of wc items, each keyed by an int wid with a name and cover; the list is null
 * when unset.
 */
package briviza.bean;

import java.util.List;

public class WcListEntity {
    private List<WcEntity> list;
    public List<WcEntity> getList() { return list; }

    public static class WcEntity {
        private int wid;
        private String name;
        private String cover;
        public int getWid() { return wid; }
        public String getName() { return name; }
        public String getCover() { return cover; }
    }
}
