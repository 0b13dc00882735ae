// Stand-in for the Baidu map SDK's PoiNearbySearchOption (com.baidu.mapapi.search.poi): a search for places near a point
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * A search for places near a point.
 */
public class PoiNearbySearchOption {

    PoiSortType sortType = PoiSortType.comprehensive;
    LatLng location;
    int radius;
    int pageCapacity = 10;
    int pageNum;
    String keyword;

    public PoiNearbySearchOption sortType(PoiSortType sortType) {
        this.sortType = sortType;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
