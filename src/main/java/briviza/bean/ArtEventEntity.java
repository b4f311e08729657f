/*
 * Holds a list of event summaries, each with an integer id, a title, a cover, an address, and
 * start and end times as longs.
 */
package briviza.bean;

import java.util.List;

public class ArtEventEntity {
    private List<ListEntity> list;
    public List<ListEntity> getList() { return list; }

    public static class ListEntity {
        private int eventid;
        private String title;
        private String cover;
        /**
         * Start and end are raw longs, and nothing here checks that end follows start.
         */
        private long starttime;
        private long endtime;
        private String address;
        public int getEventid() { return eventid; }
        public String getTitle() { return title; }
        public String getCover() { return cover; }
        public long getStarttime() { return starttime; }
        public long getEndtime() { return endtime; }
        public String getAddress() { return address; }
    }
}
