/*
 * Wraps the Activity that a photo request runs in; instances come only from the static factory of,
 * because the constructor is private.
 */
package com.garnedor.mp.uicore.customview.photo.model;

import android.app.Activity;

/**
 * 取图所在的界面.
 */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
