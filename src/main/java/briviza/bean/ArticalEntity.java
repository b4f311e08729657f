/*
 * Models one full article: text fields, share fields and a list of sections. Each section has a
 * title and its own list of items, each item with a type, a path and an integer time. Every field
 * has only a getter except an item's selected flag, which can also be set. That flag is the one
 * piece of state code can change after the object is built.
 */
package briviza.bean;

import java.util.List;

public class ArticalEntity {
    private ArticleEntity article;
    public ArticleEntity getArticle() { return article; }

    public static class ArticleEntity {
        private String title;
        private String content;
        private long created_on;
        private String cover;
        private String category_name;
        private String price;
        private String contact;
        private String phone;
        private String team;
        private String time;
        private String teamdesc;
        private String bookdesc;
        private String share_title;
        private String share_image;
        private String share_content;
        private String share_url;
        /**
         * Nested two levels deep, so reaching an item means indexing the section list and then
         * that section's item list.
         */
        private List<SectionsEntity> sections;
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public long getCreated_on() { return created_on; }
        public String getCover() { return cover; }
        public String getCategory_name() { return category_name; }
        public String getPrice() { return price; }
        public String getContact() { return contact; }
        public String getPhone() { return phone; }
        public String getTeam() { return team; }
        public String getTime() { return time; }
        public String getTeamdesc() { return teamdesc; }
        public String getBookdesc() { return bookdesc; }
        public String getShare_title() { return share_title; }
        public String getShare_image() { return share_image; }
        public String getShare_content() { return share_content; }
        public String getShare_url() { return share_url; }
        public List<SectionsEntity> getSections() { return sections; }

        public static class SectionsEntity {
            private String title;
            private List<ListEntity> list;
            public String getTitle() { return title; }
            public List<ListEntity> getList() { return list; }

            public static class ListEntity {
                private String title;
                private String type;
                private String path;
                private int time;
                /**
                 * A Java boolean field, so it is false until set. As the only settable field, it
                 * lets code mark items without replacing them.
                 */
                private boolean selected;
                public String getTitle() { return title; }
                public String getType() { return type; }
                public String getPath() { return path; }
                public int getTime() { return time; }
                public boolean isSelected() { return selected; }
                public void setSelected(boolean selected) { this.selected = selected; }
            }
        }
    }
}
