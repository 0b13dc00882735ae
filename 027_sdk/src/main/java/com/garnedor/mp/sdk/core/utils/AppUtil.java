package com.garnedor.mp.sdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息与清单 meta-data
 */
public class AppUtil {

    /**
     * 带 meta-data 的 ApplicationInfo（packageName 为应用包名）
     */
    public static ApplicationInfo getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return context.getApplicationInfo();
        }
    }

    public static boolean getMetaDataBoolean(Context context, String key, boolean defValue) {
        ApplicationInfo info = getMetaData(context);
        return info.metaData == null ? defValue : info.metaData.getBoolean(key, defValue);
    }
}
