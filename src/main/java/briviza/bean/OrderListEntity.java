/*
 * Read-only list of order summaries. Compared with the full order record, each row keeps only
 * status, ordersn, title, cover, price, date and created_on, and no detail lines.
 */
package briviza.bean;

import java.util.List;

public class OrderListEntity {
    private List<ListEntity> list;
    public List<ListEntity> getList() { return list; }

    public static class ListEntity {
        private int status;
        private String ordersn;
        private String title;
        private String cover;
        private String price;
        private String date;
        /**
         * created_on is a long that reads 0 when absent.
         */
        private long created_on;
        public int getStatus() { return status; }
        public String getOrdersn() { return ordersn; }
        public String getTitle() { return title; }
        public String getCover() { return cover; }
        public String getPrice() { return price; }
        public String getDate() { return date; }
        public long getCreated_on() { return created_on; }
    }
}
