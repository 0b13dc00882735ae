// Stand-in for the Baidu map SDK's MyLocationConfiguration (com.baidu.mapapi.map): how the own location is shown
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.map;

/**
 * How the own location is drawn and followed.
 */
public class MyLocationConfiguration {

    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = locationMode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
