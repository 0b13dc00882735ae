// Stand-in for the Baidu map SDK's PoiDetailSearchResult (com.baidu.mapapi.search.poi): the answer of details of places
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answer of details of places.
 */
public class PoiDetailSearchResult extends SearchResult {
}
