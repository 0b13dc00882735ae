// Stand-in for the Baidu map SDK's PoiSearch (com.baidu.mapapi.search.poi): place searches
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.poi;

/**
 * Place searches. There is no map service here: every search is answered RESULT_NOT_FOUND.
 */
public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        PoiResult result = new PoiResult();
        result.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
        if (listener != null) {
            listener.onGetPoiResult(result);
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
