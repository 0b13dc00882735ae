// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location): listener for location fixes
// Written from this project's callers (002_com location screens).
package com.baidu.location;

/**
 * Receives the fixes of a {@link LocationClient}.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
