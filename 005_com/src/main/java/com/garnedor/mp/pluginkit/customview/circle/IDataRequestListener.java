/*
 * A single callback, called with a result object when a data request succeeds; the interface has
 * no failure callback.
 */
package com.garnedor.mp.pluginkit.customview.circle;

/**
 *
 * 回调方法
 *
 */

public interface IDataRequestListener {
     void loadSuccess(Object object);
}
