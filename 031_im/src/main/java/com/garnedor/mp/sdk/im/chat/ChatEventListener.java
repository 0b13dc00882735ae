/*
 * Declares the callbacks a chat listener receives: start, progress, retry, error, cancel, finish
 * and typed messages.
 */
package com.garnedor.mp.sdk.im.chat;

public interface ChatEventListener {
    void onStart();

    void onFinish(boolean success);

    void onRetry();

    void onError(int errcode, String msg);

    void onCancel();

    void onProgress(int progress);

    void onMessage(int msgType, String msg);
}
