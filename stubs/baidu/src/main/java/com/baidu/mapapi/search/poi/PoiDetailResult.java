// Stand-in for the Baidu map SDK's PoiDetailResult (com.baidu.mapapi.search.poi): the answer of details of a place
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answer of details of a place.
 */
public class PoiDetailResult extends SearchResult {
}
