// Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode): address lookups
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.AppContext;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Point-to-address lookups, answered at once by Android's geocoder: the first address found is the point's
 * address, and each address found is a place near it. Nothing found (or no geocoder) is RESULT_NOT_FOUND.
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
        List<Address> found = addressesAt(option.location);
        if (found.isEmpty()) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = found.get(0).getAddressLine(0);
            result.poiList = new ArrayList<>();
            for (Address address : found) {
                PoiInfo poi = new PoiInfo();
                poi.name = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
                poi.address = address.getAddressLine(0);
                poi.location = address.hasLatitude() && address.hasLongitude()
                        ? new LatLng(address.getLatitude(), address.getLongitude()) : option.location;
                result.poiList.add(poi);
            }
        }
        if (listener != null) {
            listener.onGetReverseGeoCodeResult(result);
        }
        return true;
    }

    private static List<Address> addressesAt(LatLng point) {
        Context context = AppContext.get();
        if (context == null || point == null || !Geocoder.isPresent()) {
            return Collections.emptyList();
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(point.latitude, point.longitude, 10);
            return found == null ? Collections.<Address>emptyList() : found;
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    public void destroy() {
        listener = null;
    }
}
