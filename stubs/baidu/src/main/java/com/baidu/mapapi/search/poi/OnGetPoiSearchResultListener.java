// Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener (com.baidu.mapapi.search.poi): receives place search answers
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.poi;

/**
 * Receives the answers of a {@link PoiSearch}.
 */
public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult poiResult);

    void onGetPoiDetailResult(PoiDetailResult poiDetailResult);

    void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult);

    void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult);
}
