/*
 * Keeps the content view's height in step with the visible window area. On each layout pass that
 * changes the visible height, it sets the first child of android.R.id.content to that height when
 * the keyboard covers over a quarter of the root. Otherwise it restores MATCH_PARENT.
 */
package com.garnedor.mp.uicore.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 全屏/沉浸式界面弹出软键盘时，把内容区高度缩到可见区域，避免输入框被键盘挡住.
 */
public class SoftHideKeyBoardUtil {

    private final View childOfContent;
    private final FrameLayout.LayoutParams layoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The caller keeps no reference; the layout listener holds the instance for as long as the
        // view tree lives.
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        // The cast holds because the parent is the content FrameLayout, and this same params
        // object is edited in place below.
        layoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Unlike KeyboardStateObserver, the very first measurement also resizes, because the
        // previous height starts at 0.
        if (usableHeightNow != usableHeightPrevious && usableHeightNow > 0) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // This equals usableHeightNow. For example, root 2000 px and visible 1200 px make
                // an 800 px difference, above 500, so the height becomes 1200 px.
                layoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            // Changing the params fields alone does not re-measure the view, so a layout is
            // requested explicitly.
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
