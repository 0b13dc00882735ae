/*
 * Pairs one message type with one reflected Method, so a handler can be found and invoked for that
 * type of message.
 */
package com.garnedor.mp.im.mapping;

import com.garnedor.mp.im.model.BaseMsgBean;

import java.lang.reflect.Method;

/**
 * @Description 定义IM相关操作类型以及相应方法得到对应的方法映射
 * 相关的操作类型
 * 自定义消息(mp自带类型) 相关标识
 * {@link com.garnedor.mp.im.model.BaseMsgBean.MsgType}
 */
public class MethodMapping {
    /**
     * 消息类型
     */
    public BaseMsgBean.MsgType msgType;

    /**
     * 相关方法
     */
    public Method method;

    /**
     * Stores both references exactly as given; neither argument is checked for null.
     */
    public MethodMapping(BaseMsgBean.MsgType msgType, Method method) {
        this.msgType = msgType;
        this.method = method;
    }
}
