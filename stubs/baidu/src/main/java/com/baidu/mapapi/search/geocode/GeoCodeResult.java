// Stand-in for the Baidu map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode): the answer of an address lookup
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answer of an address-to-point lookup.
 */
public class GeoCodeResult extends SearchResult {

    public LatLng getLocation() {
        return null;
    }
}
