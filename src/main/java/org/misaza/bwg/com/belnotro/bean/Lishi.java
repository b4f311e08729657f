/*
 * Five-string record of destid, desttype, destname, destaudio and destvideo, each set once by the
 * constructor.
 */
package org.misaza.bwg.com.belnotro.bean;

public class Lishi {
    private String destid;
    private String desttype;
    private String destname;
    private String destaudio;
    private String destvideo;
    /**
     * All five parameters are strings in field order; swapping two compiles but mislabels the
     * record.
     */
    public Lishi(String destid, String desttype, String destname, String destaudio, String destvideo) {
        this.destid = destid; this.desttype = desttype; this.destname = destname; this.destaudio = destaudio;
        this.destvideo = destvideo;
    }
    public String getDestid() { return destid; }
    public String getDesttype() { return desttype; }
    public String getDestname() { return destname; }
    public String getDestaudio() { return destaudio; }
    public String getDestvideo() { return destvideo; }
}
