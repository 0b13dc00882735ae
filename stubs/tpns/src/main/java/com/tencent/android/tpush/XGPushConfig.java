/*
 * Stand-in for the Tencent push SDK (TPNS, not served): the settings 034_push's PushClient makes
 * before registering. They are kept in the app's "tpns" preferences, where XGPushManager reads them.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {

    static final String PREFS = "tpns";

    static final String ACCESS_ID = "accessId";

    private static boolean huaweiDebug;

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * In this stub the flag is only stored in a field, whereas the TPNS SDK uses it to turn on
     * debug mode for its Huawei channel.
     */
    public static void setHuaweiDebug(boolean debug) {
        huaweiDebug = debug;
    }

    public static void setAccessId(Context context, long accessId) {
        prefs(context).edit().putLong(ACCESS_ID, accessId).apply();
    }

    public static void setMiPushAppId(Context context, String appId) {
        prefs(context).edit().putString("miAppId", appId).apply();
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        prefs(context).edit().putString("miAppKey", appKey).apply();
    }

    public static void setMzPushAppId(Context context, String appId) {
        prefs(context).edit().putString("mzAppId", appId).apply();
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        prefs(context).edit().putString("mzAppKey", appKey).apply();
    }

    public static void enableOtherPush(Context context, boolean enable) {
        prefs(context).edit().putBoolean("otherPush", enable).apply();
    }
}
