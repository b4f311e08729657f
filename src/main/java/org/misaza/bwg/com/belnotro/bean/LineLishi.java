/*
 * Wraps a single destid string, set at construction and read by getter.
 */
package org.misaza.bwg.com.belnotro.bean;

public class LineLishi {
    private String destid;
    public LineLishi(String destid) {
        this.destid = destid;
    }
    public String getDestid() { return destid; }
}
