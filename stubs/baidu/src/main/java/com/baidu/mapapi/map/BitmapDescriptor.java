// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): an image drawn on the map
// Written from this project's callers (002_com location screens).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * An image for a marker or an info window.
 */
public class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }
}
