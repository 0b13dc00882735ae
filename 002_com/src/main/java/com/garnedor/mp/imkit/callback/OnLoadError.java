/*
 * Declares a callback that receives the error thrown when a load fails.
 */
package com.garnedor.mp.imkit.callback;

public interface OnLoadError {
    void onLoadError(Throwable ex);
}
