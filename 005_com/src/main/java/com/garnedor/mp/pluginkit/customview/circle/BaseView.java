/*
 * Callbacks a view offers for showing and hiding a loading message and for reporting an error.
 */
package com.garnedor.mp.pluginkit.customview.circle;

public interface BaseView {

    void showLoading(String msg);

    void hideLoading();

    void showError(String msg);
}
