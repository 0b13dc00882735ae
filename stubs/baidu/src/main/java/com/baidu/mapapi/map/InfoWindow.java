// Stand-in for the Baidu map SDK's InfoWindow (com.baidu.mapapi.map): a window shown over the map
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A window shown at a point of the map.
 */
public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor bitmap;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmap = bitmap;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }
}
