/*
 * Declares callbacks for IM connection success, authentication, closing, failure and reconnection
 * progress.
 */
package com.garnedor.mp.sdk.im.chat;

/**
 * IM连接回调接口
 *
 */

public interface IMConnectionCallback {
    void success();

    void authenticated(boolean resumed);

    void connectionClosed();

    void connectionFailed(int connectType, String msg);

    void reconnectionSuccessful();

    void reconnectingIn(int seconds);

    void reconnectionFailed(int mark, String msg);

}
