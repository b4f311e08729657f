/*
 * Read-only wrapper for one order record, reached through getOrder(). The record holds ids,
 * display text, timestamps, a status code and nested type and detail entries.
 */
package briviza.bean;

import java.util.List;

public class OrderDetail {
    private OrderEntity order;
    public OrderEntity getOrder() { return order; }

    public static class OrderEntity {
        private int orderid;
        private String ordersn;
        private String title;
        private String cover;
        /**
         * price and date are strings, so no number or date parsing happens here.
         */
        private String price;
        private String date;
        private String address;
        private String phone;
        /**
         * The three time fields are longs that read 0 when absent. canceled is a separate string
         * and is not derived from canceled_on.
         */
        private long created_on;
        private long cancel_on;
        private String canceled;
        private long canceled_on;
        private String reason;
        /**
         * status is a bare int whose values are not defined in this class.
         */
        private int status;
        private boolean assessmented;
        /**
         * Coordinates come as a List of Double rather than two fields, so callers must check that
         * it is non-null and has two entries before indexing.
         */
        private List<Double> baidu_lnglat;
        private TypeEntity type;
        private List<DetailsEntity> details;
        public int getOrderid() { return orderid; }
        public String getOrdersn() { return ordersn; }
        public String getTitle() { return title; }
        public String getCover() { return cover; }
        public String getPrice() { return price; }
        public String getDate() { return date; }
        public String getAddress() { return address; }
        public String getPhone() { return phone; }
        public long getCreated_on() { return created_on; }
        public long getCancel_on() { return cancel_on; }
        public String getCanceled() { return canceled; }
        public long getCanceled_on() { return canceled_on; }
        public String getReason() { return reason; }
        public int getStatus() { return status; }
        public boolean isAssessmented() { return assessmented; }
        public List<Double> getBaidu_lnglat() { return baidu_lnglat; }
        public TypeEntity getType() { return type; }
        public List<DetailsEntity> getDetails() { return details; }

        public static class TypeEntity {
            private String name;
            public String getName() { return name; }
        }

        /**
         * One line of the order's breakdown, with name, time and price all kept as strings.
         */
        public static class DetailsEntity {
            private String name;
            private String time;
            private String price;
            public String getName() { return name; }
            public String getTime() { return time; }
            public String getPrice() { return price; }
        }
    }
}
