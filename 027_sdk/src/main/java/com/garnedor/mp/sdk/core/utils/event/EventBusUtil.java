/*
 * Routes posting, registration and unregistration through the default EventBus; sticky events are
 * also kept for subscribers that register later.
 */
package com.garnedor.mp.sdk.core.utils.event;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 发送
 */
public class EventBusUtil {

    public static void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void sendStickyEvent(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    public static void register(Object subscriber) {
        // Checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
