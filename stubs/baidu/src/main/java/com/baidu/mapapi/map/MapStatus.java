// Stand-in for the Baidu map SDK's MapStatus (com.baidu.mapapi.map): where the map looks
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * The map's centre and zoom.
 */
public class MapStatus {

    public final LatLng target;
    public final float zoom;

    public MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
