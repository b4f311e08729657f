/*
 * Mutable record holding a name, a string path and an int resPath; nothing here links the two
 * paths or requires either one.
 */
package briviza.bean;

public class ResEntity {
    private String path;
    private int resPath;
    private String name;
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getResPath() { return resPath; }
    public void setResPath(int resPath) { this.resPath = resPath; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
