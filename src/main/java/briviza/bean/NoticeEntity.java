/*
 * Read-only record of a name, an int destid and a text string.
 */
package briviza.bean;

public class NoticeEntity {
    private String name;
    private int destid;
    private String text;
    public String getName() { return name; }
    public int getDestid() { return destid; }
    public String getText() { return text; }
}
