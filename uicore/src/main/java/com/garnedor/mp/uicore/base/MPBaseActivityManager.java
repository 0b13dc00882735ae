/*
 * Keeps one static list of open activities in the order they were added, so the last entry is the
 * top screen. Other code adds and removes entries, and the helpers below read the list to find the
 * top screen, finish every other screen, or relaunch them all.
 */
package com.garnedor.mp.uicore.base;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 已打开界面的栈：MPBaseActivity 创建时入栈，销毁时出栈.
 */
public class MPBaseActivityManager {

    private static final ArrayList<Activity> mActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public static ArrayList<Activity> getmActivities() {
        return mActivities;
    }

    /**
     * @return 最上层的界面，没有时为 null
     */
    public static Activity getLastActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 关闭除 activity 之外的所有界面
     */
    public static void finishOtherActivity(Activity activity) {
        // The loop runs over a copy, so removals from the list while screens are finishing cannot
        // disturb it.
        for (Activity a : new ArrayList<>(mActivities)) {
            if (a != activity) {
                a.finish();
            }
        }
    }

    /**
     * 重建所有打开的界面（如切换主题后）：按栈中顺序用原来的 intent 重新打开并关闭旧的，cls 类的界面最后重建
     */
    public static void recreateActivity(Class<?> cls) {
        Activity last = null;
        for (Activity a : new ArrayList<>(mActivities)) {
            // Only the last instance of cls found in the list is held back, and it is relaunched
            // after all the others.
            if (a.getClass() == cls) {
                last = a;
            } else {
                reopen(a);
            }
        }
        if (last != null) {
            reopen(last);
        }
    }

    private static void reopen(Activity activity) {
        // The copied intent restarts the same screen with the same extras. Zero transitions hide
        // the swap from the user.
        activity.startActivity(new Intent(activity.getIntent()));
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
