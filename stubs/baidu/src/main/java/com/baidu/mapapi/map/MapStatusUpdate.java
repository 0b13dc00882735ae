// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change of where the map looks
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of the map's centre or zoom.
 */
public class MapStatusUpdate {

    final LatLng target;
    final Float zoomTo;
    final float zoomBy;

    MapStatusUpdate(LatLng target, Float zoomTo, float zoomBy) {
        this.target = target;
        this.zoomTo = zoomTo;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus status) {
        float zoom = zoomTo != null ? zoomTo : status.zoom + zoomBy;
        return new MapStatus(target != null ? target : status.target, Math.max(3f, Math.min(21f, zoom)));
    }
}
