/*
 * Event carrying a type code and a payload, built on the SDK event class so both layers share one
 * event type.
 */
package com.garnedor.mp.uicore.util.event;

import com.garnedor.mp.sdk.core.utils.event.MessageEventSDK;

/**
 * 界面层发出的 EventBus 事件，与 SDK 事件同一类型，由 receiveEvent 接收.
 */
public class MessageEvent extends MessageEventSDK {

    public MessageEvent(int eventType, Object data) {
        super(eventType, data);
    }

    /**
     * Creates a new event on every call; no instance is shared.
     */
    public static MessageEvent getInstance(int eventType, Object data) {
        return new MessageEvent(eventType, data);
    }
}
