// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): a marker on the map
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker put on the map.
 */
public class Marker extends Overlay {

    public LatLng getPosition() {
        return ((MarkerOptions) options).getPosition();
    }
}
