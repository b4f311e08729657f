// Stand-in for the Baidu location SDK class BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres: the set position is exact. */
    public float getRadius() {
        return 0f;
    }
}
