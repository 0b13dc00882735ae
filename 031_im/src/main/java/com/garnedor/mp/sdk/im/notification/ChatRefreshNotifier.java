package com.garnedor.mp.sdk.im.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.im.client.ChatManager;
import com.garnedor.mp.sdk.im.client.IMClient;

import java.util.Map;

/**
 * 新消息提醒: keeps the unread counts per conversation in ChatManager, shows one notification per
 * chat mode (1000 单聊, 1001 群聊, 1010 公众号) and updates the launcher badge.
 */
public class ChatRefreshNotifier {

    private static final String CHANNEL_ID = "im_message";

    /**
     * A new unread message of a conversation.
     *
     * @param type       0 单聊, 1 群聊, 2 公众号 (the ChatMode ordinal)
     * @param id         conversation id (sender, group or platform)
     * @param name       conversation name, the notification title
     * @param body       message text
     * @param remind     whether to show the notification
     * @param remindType "remind" (sound and vibration), "voice", "shake" or null
     */
    public static void notifyRefresh(int type, String id, String name, String body, boolean remind, String remindType) {
        ChatMode mode = ChatMode.values()[type];
        ChatManager chatManager = IMClient.chatManager();
        Map<String, Integer> counts = conversationCounts(chatManager, mode);
        Integer count = counts.get(id);
        counts.put(id, count == null ? 1 : count + 1);
        setModeCount(chatManager, mode, modeCount(chatManager, mode) + 1);

        Context context = SDKInit.getContext();
        if (remind) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            int defaults = 0;
            if ("remind".equals(remindType) || "voice".equals(remindType)) {
                defaults |= Notification.DEFAULT_SOUND;
            }
            if ("remind".equals(remindType) || "shake".equals(remindType)) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(name)
                    .setContentText(body)
                    .setNumber(modeCount(chatManager, mode))
                    .setDefaults(defaults)
                    .setAutoCancel(true);
            manager.notify(notificationId(mode), builder.build());
        }
        BadgeUpdater.updateBadge(null, context, chatManager.getTotalNotiCount(), 0);
    }

    /**
     * The conversation was read (here or on another device): its unread count goes.
     */
    public static void refresh(ChatMode mode, String id) {
        clearNotification(mode, id);
    }

    /**
     * Subtracts the conversation's count from its mode's total, removes its entry, cancels the
     * mode's notification and updates the badge.
     */
    public static void clearNotification(ChatMode mode, String id) {
        ChatManager chatManager = IMClient.chatManager();
        Context context = SDKInit.getContext();
        Map<String, Integer> counts = conversationCounts(chatManager, mode);
        if (counts.containsKey(id)) {
            Integer count = counts.remove(id);
            setModeCount(chatManager, mode, modeCount(chatManager, mode) - (count == null ? 0 : count));
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId(mode));
        }
        BadgeUpdater.updateBadge(null, context, chatManager.getTotalNotiCount(), 0);
    }

    private static int notificationId(ChatMode mode) {
        return mode == ChatMode.CHAT ? 1000 : mode == ChatMode.GROUPCHAT ? 1001 : 1010;
    }

    private static Map<String, Integer> conversationCounts(ChatManager chatManager, ChatMode mode) {
        return mode == ChatMode.CHAT ? chatManager.getChatMap()
                : mode == ChatMode.GROUPCHAT ? chatManager.getGroupChatMap() : chatManager.getPubPlatChatMap();
    }

    private static int modeCount(ChatManager chatManager, ChatMode mode) {
        return mode == ChatMode.CHAT ? chatManager.getChatNotiCount()
                : mode == ChatMode.GROUPCHAT ? chatManager.getGroupChatNotiCount() : chatManager.getPubPlatChatNotiCount();
    }

    private static void setModeCount(ChatManager chatManager, ChatMode mode, int count) {
        if (mode == ChatMode.CHAT) {
            chatManager.setChatNotiCount(count);
        } else if (mode == ChatMode.GROUPCHAT) {
            chatManager.setGroupChatNotiCount(count);
        } else {
            chatManager.setPubPlatChatNotiCount(count);
        }
    }
}
