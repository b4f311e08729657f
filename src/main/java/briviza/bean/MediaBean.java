/*
 * Mutable list of media entries, each with a path, a type and a title string. The list is null
 * until setList is called, and nothing here checks that the type matches the path.
 */
package briviza.bean;

import java.util.List;

public class MediaBean {
    private List<MediaEntity> list;
    public List<MediaEntity> getList() { return list; }
    public void setList(List<MediaEntity> list) { this.list = list; }

    public static class MediaEntity {
        private String path;
        private String type;
        private String title;
        public String getPath() { return path; }
        public void setPath(String path) { this.path = path; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }
}
