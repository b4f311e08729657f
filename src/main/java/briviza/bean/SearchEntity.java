/*
 * Read-only list of search hits. Each hit mixes a type and category string with an int id and also
 * carries a long starttime and an address, which read 0 and null for hits that lack them.
 */
package briviza.bean;

import java.util.List;

public class SearchEntity {
    private List<ListEntity> list;
    public List<ListEntity> getList() { return list; }

    public static class ListEntity {
        private int id;
        private String type;
        private String category;
        private String title;
        private String cover;
        private long starttime;
        private String address;
        public int getId() { return id; }
        public String getType() { return type; }
        public String getCategory() { return category; }
        public String getTitle() { return title; }
        public String getCover() { return cover; }
        public long getStarttime() { return starttime; }
        public String getAddress() { return address; }
    }
}
