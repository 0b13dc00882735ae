/*
 * Callback for a tap on a list item, given the item's position.
 */
package com.garnedor.mp.uicore.callback;

/**
 * 列表条目点击回调.
 */
public interface OnClickItemListener {
    void onClickItemListener(int position);
}
