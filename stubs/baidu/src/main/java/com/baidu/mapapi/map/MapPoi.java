// Stand-in for the Baidu map SDK's MapPoi (com.baidu.mapapi.map): a point of interest clicked on the map
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A point of interest of the map.
 */
public class MapPoi {

    private final String name;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
