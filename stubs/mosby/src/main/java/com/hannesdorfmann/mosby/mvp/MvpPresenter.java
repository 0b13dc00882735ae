// Stand-in for Mosby 2 MVP (com.hannesdorfmann.mosby.mvp): MvpPresenter
// Written from this project's callers (004_com call screens, stubs/nhancv presenters).
package com.hannesdorfmann.mosby.mvp;

/**
 * MVP 中的表示层：视图创建后接上，销毁时断开.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView(boolean retainInstance);
}
