/*
 * Shows toasts with the given context; makeText needs a thread with a looper, normally the main
 * thread.
 */
package com.garnedor.mp.sdk.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        showShortToast(context, text);
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示 duration 毫秒后收起
     */
    public static void showLongToast(Context context, String text, int duration) {
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
        // The cancel is posted to the main looper; it can only shorten the toast, so a duration
        // longer than the long display time changes nothing.
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, duration);
    }
}
