/*
 * Mutable record of an int id with title, type, path and cover strings. The id reads 0 and every
 * string reads null until its setter runs.
 */
package briviza.bean;

public class ResListEntity {
    private int id;
    private String title;
    private String type;
    private String path;
    private String cover;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
}
