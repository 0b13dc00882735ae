/*
 * Logs to Logcat under one fixed tag; String.valueOf passes a null message on as the text null.
 */
package com.garnedor.mp.sdk.core.utils.log;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "MPSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
