/*
 * Shows short, long or caller-timed toasts for a message.
 */
package com.garnedor.mp.uicore.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示.
 */
public class ToastUtil {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * @param duration 显示时长，Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void showLongToast(Context context, String msg, int duration) {
        // The duration goes to Toast as given, so this overload can also show a short toast.
        Toast.makeText(context, msg, duration).show();
    }
}
