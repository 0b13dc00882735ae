/*
 * Callback through which a listener is asked to refresh a displayed number.
 */
package com.garnedor.mp.contactkit.callback;

public interface OnDataChange {
    /**
     * 刷新数字
     */
    public void refreshNum();
}
