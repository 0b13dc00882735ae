package com.garnedor.mp.sdk.core.net.http.callback;

import com.garnedor.mp.sdk.core.callback.HttpCallback;

/**
 * 带进度的回调（上传）
 */
public abstract class ProgressCallback<T> extends HttpCallback<T> {

    /**
     * @param bytesWritten 已写字节
     * @param contentLength 总字节
     * @param percent 百分比（0-100）
     */
    public void onProgress(long bytesWritten, long contentLength, float percent) {
    }
}
