package com.garnedor.mp.sdk.im.connect;

import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Description:   im接口基类
 */
public interface IConnectManager<T> {

    /**
     * Description: 登录
     *
     * @param pwd       用户密码
     * @param imCallBack 登录的回调函数
     */
    int login(String user, String pwd, ResultCallback imCallBack);

    /**
     * Description: 添加消息监听
     */
    void addMsgReceiveListener(XMPPConnection xmppTCPConnection, StanzaListener messageReceiverListener);

    /**
     * Description: 注销
     */
    boolean logout();


    /**
     * Description: 是否在线
     */
    boolean isConnected();

    /**
     * Description: 下线
     */
    void setOffline();

    /**
     * Description: 上线
     */
    void setOnline();

    /**
     * Description: 发送消息
     *
     * @param message 消息内容
     */
    void send(T message);

    /**
     * Description: 发送消息
     *
     * @param message 消息内容
     */
    boolean sendMsg(BaseMsgBean message);

}
