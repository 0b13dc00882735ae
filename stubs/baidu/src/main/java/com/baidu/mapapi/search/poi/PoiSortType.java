// Stand-in for the Baidu map SDK's PoiSortType (com.baidu.mapapi.search.poi): order of found places
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.poi;

/**
 * Order of the places found.
 */
public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
