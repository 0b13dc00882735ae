// Part of the stand-in for the Baidu map and location SDK: the application context its classes were last given.
// The real SDK keeps the context it is started with; here each map view hands its own in,
// so that the address lookups (which are made without one) can ask Android's geocoder.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The application context of the map view made last.
 */
public final class AppContext {

    private static Context context;

    private AppContext() {
    }

    public static void set(Context given) {
        context = given.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
