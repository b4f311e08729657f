/*
 * Read-only wrapper for one wc record, reached through getWc(). cover, title, phone, price and
 * content are all kept as strings, so no number parsing happens here.
 */
package briviza.bean;

public class WcDetailEntity {
    private WcEntity wc;
    public WcEntity getWc() { return wc; }

    public static class WcEntity {
        private String cover;
        private String title;
        private String phone;
        private String price;
        private String content;
        public String getCover() { return cover; }
        public String getTitle() { return title; }
        public String getPhone() { return phone; }
        public String getPrice() { return price; }
        public String getContent() { return content; }
    }
}
