/*
 * Builds intents for dialing and browsing, and launches installed apps; only launchapp starts an
 * activity itself.
 */
package com.garnedor.mp.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 常用 Intent
 */
public class IntentUtil {

    /**
     * 拨号面板
     */
    public static Intent getTelPanelIntent(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    /**
     * 用系统浏览器打开
     */
    public static Intent getSystemBrowser(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * 启动包名为 packageName 的应用；未安装返回 false
     */
    public static boolean launchapp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a non-activity context, such as the application, start the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
