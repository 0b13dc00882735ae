package com.garnedor.mp.uicore.util.event;

import com.garnedor.mp.sdk.core.utils.event.MessageEventSDK;

/**
 * 界面层发出的 EventBus 事件，与 SDK 事件同一类型，由 receiveEvent 接收.
 */
public class MessageEvent extends MessageEventSDK {

    public static MessageEvent getInstance(int eventType, Object data) {
        MessageEvent event = new MessageEvent();
        event.eventType = eventType;
        event.data = data;
        return event;
    }
}
