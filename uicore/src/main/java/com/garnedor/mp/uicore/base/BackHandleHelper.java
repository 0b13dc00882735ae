/*
 * Lets a fragment consume the back key by popping one entry off its own child back stack, and
 * reports whether anything was popped.
 */
package com.garnedor.mp.uicore.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 返回键在 Fragment 内的处理：有子 fragment 回退栈时先弹出.
 */
public class BackHandleHelper {

    /**
     * @return true：已处理（弹出了一层子 fragment）
     */
    public static boolean handleBackPress(Fragment fragment) {
        // Null or not-added fragments report unhandled, leaving the back key to the caller.
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        FragmentManager manager = fragment.getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
