/*
 * Search result of destid, name and cover strings, each set once by the constructor and not
 * changed afterwards.
 */
package org.misaza.bwg.com.belnotro.bean;

public class ListSearchDest {
    private String destid;
    private String name;
    private String cover;
    public ListSearchDest(String destid, String name, String cover) {
        this.destid = destid; this.name = name; this.cover = cover;
    }
    public String getName() { return name; }
    public String getCover() { return cover; }
}
