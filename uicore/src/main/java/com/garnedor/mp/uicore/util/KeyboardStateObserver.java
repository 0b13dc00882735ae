/*
 * Watches global layout passes of an Activity's content view and compares the window's visible
 * height with the root view height. From this it reports keyboard show and hide to one optional
 * listener. The last visible height is kept between passes, so only a change of height leads to a
 * report.
 */
package com.garnedor.mp.uicore.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 监听软键盘的弹出和收起（按可见区域高度变化判断）.
 */
public class KeyboardStateObserver {

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private final View content;
    private OnKeyboardVisibilityListener listener;
    private int previousVisibleHeight;

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    private KeyboardStateObserver(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        // Nothing here removes this listener, so it stays registered for the life of the view
        // tree.
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayout);
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void onLayout() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        // An unchanged height means nothing moved, and a height of 0 or less is ignored.
        if (visibleHeight == previousVisibleHeight || visibleHeight <= 0) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        // The first measured height only sets the baseline, since previousVisibleHeight starts at
        // 0. After that, show or hide is reported on each height change, so show can repeat while
        // the keyboard changes size.
        if (listener != null && previousVisibleHeight != 0) {
            // More than a quarter of the root height hidden counts as the keyboard being open. For
            // example, root 2000 px and visible 1200 px leave 800 > 500, so show; visible 1900 px
            // leaves 100, so hide.
            if (fullHeight - visibleHeight > fullHeight / 4) {
                listener.onKeyboardShow();
            } else {
                listener.onKeyboardHide();
            }
        }
        previousVisibleHeight = visibleHeight;
    }
}
