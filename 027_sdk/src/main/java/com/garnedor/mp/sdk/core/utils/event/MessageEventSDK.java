/*
 * Plain event that carries an int type and an untyped payload; a receiver casts data according to
 * eventType.
 */
package com.garnedor.mp.sdk.core.utils.event;

/**
 * SDK 的 EventBus 事件：事件类型 + 数据
 */
public class MessageEventSDK {

    public int eventType;
    public Object data;

    public MessageEventSDK() {
    }

    public MessageEventSDK(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }

    public static MessageEventSDK getInstance(int eventType, Object data) {
        return new MessageEventSDK(eventType, data);
    }
}
