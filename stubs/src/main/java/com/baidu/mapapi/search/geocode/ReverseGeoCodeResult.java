// Stand-in for the Baidu search SDK class ReverseGeoCodeResult: the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    /**
     * Nothing here fills this list; the Baidu service lists nearby places in it.
     */
    private final List<PoiInfo> poiList = new ArrayList<PoiInfo>();
    private final AddressComponent addressDetail = new AddressComponent();

    ReverseGeoCodeResult(String street) {
        addressDetail.street = street;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String street = "";
        public String streetNumber = "";
    }
}
