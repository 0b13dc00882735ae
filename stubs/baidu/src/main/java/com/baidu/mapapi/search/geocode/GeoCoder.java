// Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode): address lookups
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.geocode;

/**
 * Point-to-address lookups. There is no map service here: every lookup is answered RESULT_NOT_FOUND for its point.
 */
public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        if (listener != null) {
            listener.onGetReverseGeoCodeResult(result);
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
