/*
 * Holds a page of article summaries as flat records. Each record pairs an integer id and a long
 * creation time with string fields such as title, cover, price and phone.
 */
package briviza.bean;

import java.util.List;

public class ArtArticalEntity {
    private List<ListEntity> list;
    public List<ListEntity> getList() { return list; }

    /**
     * Has getters only, so each record is read-only once built.
     */
    public static class ListEntity {
        private int articleid;
        private String title;
        private String cover;
        /**
         * created_on is numeric, while time and price are kept as strings, so nothing here parses
         * or formats them.
         */
        private long created_on;
        private String summary;
        private String duty;
        private String category_name;
        private String team;
        private String time;
        private String price;
        private String org;
        private String contact;
        private String phone;
        public int getArticleid() { return articleid; }
        public String getTitle() { return title; }
        public String getCover() { return cover; }
        public long getCreated_on() { return created_on; }
        public String getSummary() { return summary; }
        public String getDuty() { return duty; }
        public String getCategory_name() { return category_name; }
        public String getTeam() { return team; }
        public String getTime() { return time; }
        public String getPrice() { return price; }
        public String getOrg() { return org; }
        public String getContact() { return contact; }
        public String getPhone() { return phone; }
    }
}
