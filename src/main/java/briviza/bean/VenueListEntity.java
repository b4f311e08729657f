/*
 * Read-only list of venue summaries with id, name, cover, address, a double distance and a string
 * price. distance reads 0.0 when absent, the same as a venue at zero distance.
 */
package briviza.bean;

import java.util.List;

public class VenueListEntity {
    private List<ListEntity> list;
    public List<ListEntity> getList() { return list; }

    public static class ListEntity {
        private int stadiumid;
        private String name;
        private String cover;
        private String address;
        private double distance;
        private String price;
        public int getStadiumid() { return stadiumid; }
        public String getName() { return name; }
        public String getCover() { return cover; }
        public String getAddress() { return address; }
        public double getDistance() { return distance; }
        public String getPrice() { return price; }
    }
}
