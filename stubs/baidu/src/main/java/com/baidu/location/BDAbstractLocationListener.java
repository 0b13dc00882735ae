// Stand-in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.location): the
// callback a location client hands each fix to. Written from this project's callers.
package com.baidu.location;

/**
 * Receives each location fix.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
