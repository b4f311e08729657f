/*
 * Place record of destid, name and cover strings, set once by the constructor and exposed through
 * getters only.
 */
package org.misaza.bwg.com.belnotro.bean;

public class Dest {
    private String destid;
    private String name;
    private String cover;
    public Dest(String destid, String name, String cover) {
        this.destid = destid; this.name = name; this.cover = cover;
    }
    public String getDestid() { return destid; }
    public String getName() { return name; }
    public String getCover() { return cover; }
}
