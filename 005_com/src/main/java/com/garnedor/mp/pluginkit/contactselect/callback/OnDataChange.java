/*
 * Single-method callback, with no arguments, for redrawing the selected-contact count.
 */
package com.garnedor.mp.pluginkit.contactselect.callback;

/**
 * 当数据源变化后，处理刷新已经选择人数
 */
public interface OnDataChange {
    void refreshNum();
}
