/*
 * Abstract request callback. onStart is an optional no-op hook, while onSuccess and onError must
 * be implemented.
 */
package com.garnedor.mp.sdk.core.callback;

/**
 * 网络请求回调；泛型 T 为应答数据的类型（由子类的泛型参数解析）
 */
public abstract class HttpCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T t);

    public abstract void onError(Exception exception);
}
