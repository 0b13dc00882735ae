// Stand-in for the Baidu map SDK's PoiResult (com.baidu.mapapi.search.poi): the answer of a place search
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Answer of a place search: the places of the page.
 */
public class PoiResult extends SearchResult {

    List<PoiInfo> allPoi;

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
