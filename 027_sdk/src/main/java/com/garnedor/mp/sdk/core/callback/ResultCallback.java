/*
 * Same shape as HttpCallback: an optional no-op onStart plus mandatory success and error handlers.
 */
package com.garnedor.mp.sdk.core.callback;

/**
 * 客户端接口的结果回调
 */
public abstract class ResultCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T t);

    public abstract void onError(Exception exception);
}
