// Stand-in for the Baidu map SDK's PoiIndoorResult (com.baidu.mapapi.search.poi): the answer of an indoor place search
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answer of an indoor place search.
 */
public class PoiIndoorResult extends SearchResult {
}
