/*
 * Callback with no arguments, invoked when shown data should be reloaded.
 */
package com.garnedor.mp.uicore.callback;

/**
 * 数据需要刷新时的回调.
 */
public interface OnRefreshData {
    void onRefreshData();
}
