/*
 * Declares a control surface over Baidu location updates: starting, stopping, on-demand requests,
 * and registering listeners that receive results.
 */
package com.garnedor.mp.sdk.core.utils.baidumap;

import com.baidu.location.BDAbstractLocationListener;

public interface ILocationService {
    void start();
    void stop();
    void requestLocation();
    void disableAssistantLocation();
    boolean registerListener(BDAbstractLocationListener listener);
    void unregisterListener(BDAbstractLocationListener listener);
}
