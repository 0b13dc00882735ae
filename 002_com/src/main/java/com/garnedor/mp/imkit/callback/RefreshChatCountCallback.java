/*
 * Declares a callback that delivers a single count used to refresh a display.
 */
package com.garnedor.mp.imkit.callback;

public interface RefreshChatCountCallback {

    void refreshBottomCount(int count);
}
