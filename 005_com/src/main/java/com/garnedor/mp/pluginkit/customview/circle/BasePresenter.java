/*
 * Marker interface for presenters; it declares no methods, so any class can implement it.
 */
package com.garnedor.mp.pluginkit.customview.circle;

public interface BasePresenter {
}
