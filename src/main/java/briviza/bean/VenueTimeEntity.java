/*
 * Read-only timetable in which each listed field has a name, a fieldid and a map from a time key
 * to a price and a book flag.
 */
package briviza.bean;

import java.util.List;
import java.util.Map;

public class VenueTimeEntity {
    private List<ListEntity> list;
    public List<ListEntity> getList() { return list; }

    public static class ListEntity {
        private String name;
        private int fieldid;
        /**
         * A time key missing from the map makes get return null, so lookups need a null check
         * before reading price or book.
         */
        private Map<String, InfoEntity> times;
        public String getName() { return name; }
        public int getFieldid() { return fieldid; }
        public Map<String, InfoEntity> getTimes() { return times; }
    }

    public static class InfoEntity {
        private String price;
        private boolean book;
        public String getPrice() { return price; }
        public boolean isBook() { return book; }
    }
}
