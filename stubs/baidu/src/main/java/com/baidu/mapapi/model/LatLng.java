// Stand-in for the Baidu map SDK's LatLng (com.baidu.mapapi.model): a point in latitude and longitude
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.model;

/**
 * A point on the map.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
