// Stand-in for the Baidu map SDK's PoiInfo (com.baidu.mapapi.search.core): a place found by a search
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * A place: name, address, point, id.
 */
public class PoiInfo {

    public String name;
    public String uid;
    public String address;
    public LatLng location;

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
