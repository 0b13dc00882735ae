package com.garnedor.mp.sdk.im.connection;

import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * <ul>
 * <li>Description: 连接接口</li>
 * </ul>
 */
public interface ConnectionApi<T> {

    /**
     * 登录
     *
     * @param username
     * @param password
     * @param callback
     * @return
     */
    int login(String username, String password, ResultCallback callback);

    /**
     * 添加stanza监听者
     *
     * @param connection
     * @param listener
     */
    void addStanzaListener(XMPPConnection connection, StanzaListener listener);

    /**
     * 断开连接
     *
     * @return
     */
    boolean disconnect();

    /**
     * 是否连接
     *
     * @return
     */
    boolean isConnected();

    /**
     * 注销登录
     */
    void logout();

    /**
     * 上线
     */
    void goOnline();

    /**
     * 发送消息包
     *
     * @param message
     */
    void sendPacket(T message);

    /**
     * 发送消息
     *
     * @param bean
     * @return
     */
    boolean sendMessage(BaseMsgBean bean);
}
