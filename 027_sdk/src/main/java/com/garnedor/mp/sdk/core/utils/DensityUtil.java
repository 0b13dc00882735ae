/*
 * Converts between dp and pixels and reads screen width and status bar height from the context's
 * display metrics, which are fetched afresh on each call.
 */
package com.garnedor.mp.sdk.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸换算
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕宽度（dp）
     */
    public static int getScreenWidthDb(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Unlike px2dip, this truncates: 1080 px at density 2.75 gives 392.
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A zero id means the platform dimension was not found, so 0 is returned.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
