/*
 * Declares a callback that receives the untyped result of a successful load.
 */
package com.garnedor.mp.imkit.callback;

public interface OnLoadSuccess {
    void onLoadSuccess(Object obj);
}
