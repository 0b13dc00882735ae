/*
 * Stand-in for the Tencent push SDK (TPNS, not served): registration of the device with the push
 * service, which hands back the device token. Here the token is made on this device: one random
 * token per app, kept until unregisterPush; none without an access id. The result reaches the callback on the
 * main thread, as a later answer from the service would.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public class XGPushManager {

    static final String TOKEN = "token";

    /** Error code of a registration without an access id. */
    public static final int ERROR_NO_ACCESS_ID = 10001;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        long accessId = prefs.getLong(XGPushConfig.ACCESS_ID, 0);
        Handler main = new Handler(Looper.getMainLooper());
        if (accessId <= 0) {
            main.post(() -> callback.onFail(null, ERROR_NO_ACCESS_ID, "access id not set"));
            return;
        }
        String token = prefs.getString(TOKEN, null);
        if (token == null) {
            StringBuilder hex = new StringBuilder();
            byte[] bytes = new byte[20];
            RANDOM.nextBytes(bytes);
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            token = hex.toString();
            prefs.edit().putString(TOKEN, token).apply();
        }
        final String registered = token;
        main.post(() -> callback.onSuccess(registered, 0));
    }

    public static void unregisterPush(Context context) {
        XGPushConfig.prefs(context).edit().remove(TOKEN).apply();
    }

    /** Notification styles: this stand-in shows no notifications, so a builder is only kept. */
    public static void setPushNotificationBuilder(Context context, int builderId, Object builder) {
        XGPushConfig.prefs(context).edit().putBoolean("builder" + builderId, builder != null).apply();
    }

    public static void setDefaultNotificationBuilder(Context context, Object builder) {
        XGPushConfig.prefs(context).edit().putBoolean("defaultBuilder", builder != null).apply();
    }
}
