/*
 * Callback for a long press on a list item, given its position.
 */
package com.garnedor.mp.uicore.callback;

/**
 * 列表条目长按回调.
 */
public interface OnLongClickItemListener {
    void onLongClickItemListener(int position);
}
