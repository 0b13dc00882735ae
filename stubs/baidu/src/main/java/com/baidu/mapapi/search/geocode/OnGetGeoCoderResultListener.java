// Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener (com.baidu.mapapi.search.geocode): receives geocoder answers
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.geocode;

/**
 * Receives the answers of a {@link GeoCoder}.
 */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
