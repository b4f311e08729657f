// Stand-in for the Baidu search SDK class VehicleInfo: the bus or train line of a transit step (the stand-in routes name none).
package com.baidu.mapapi.search.core;

public class VehicleInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}
