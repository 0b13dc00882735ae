package com.garnedor.mp.sdk.im.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面角标: tells the launcher the app's unread count through the badge broadcast launchers
 * listen for. The notification and icon are taken for launchers that badge through them.
 */
public class BadgeUpdater {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void updateBadge(Notification notification, Context context, int count, int iconResId) {
        // 角标最多显示99
        int badgeCount = Math.max(0, Math.min(count, 99));
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launcher != null && launcher.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }
}
