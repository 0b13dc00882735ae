/*
 * Runs in the background and applies one page of server-synced chat history to local storage.
 * syncLogs first applies the server's per-conversation stamps. Delete stamps remove older rows and
 * clear notifications; read stamps mark older rows read. Both are saved in per-user preferences.
 * Each log entry is then turned into a bean, filtered by company and deletion stamp, given a read
 * state from the read stamp, and saved through IncomingMessageHandler, all inside one database
 * transaction. SyncCallback.netMsg is how the caller is asked to fetch the next page, or to retry
 * a missing page up to five times. Outcomes are reported through ResultCallback; the task result
 * is always false.
 */
package com.garnedor.mp.sdk.im.chat.incoming;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.BeanFactory;
import com.garnedor.mp.sdk.im.bean.FileMsgBean;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;
import com.garnedor.mp.sdk.im.bean.VoiceMsgBean;
import com.garnedor.mp.sdk.im.bean.WithDrawMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.sdk.im.db.DBPubPlatLogs;
import com.garnedor.mp.sdk.im.db.DataBaseHelper;
import com.garnedor.mp.sdk.im.notification.BadgeUpdater;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 同步聊天记录
 */
public class ChatLogSyncTask extends AsyncTask<String,Integer,Boolean> {
    private Context context;
    /**
     * Sync payload holding "log" (the page of messages), "stamp" (delete/read stamps) and
     * "synctime".
     */
    private Map<String, Object> params;
    /**
     * Page index of this payload. page + 1 is requested next, and the same page is requested again
     * on retry.
     */
    private int page;
    /**
     * Retry counter for a payload without a page. Retries stop once attempt + 1 would exceed 5.
     */
    private int attempt;
    /**
     * syncKey and syncType are only handed back unchanged through netMsg.
     */
    private String syncKey;
    private String syncType;
    /**
     * Optional. When null, neither the next page nor a retry is requested.
     */
    private SyncCallback netListener;
    /**
     * Called without a null check on every completion path, so it must be non-null.
     */
    private ResultCallback callback;

    public ChatLogSyncTask(Context context, Map<String, Object> params, int page, int attempt, String syncKey, String syncType, SyncCallback netListener, ResultCallback callback) {
        this.context = context;
        this.params = params;
        this.page = page;
        this.attempt = attempt;
        this.syncKey = syncKey;
        this.syncType = syncType;
        this.netListener = netListener;
        this.callback = callback;
    }

    /**
     * The varargs parameter shadows the field name but is never read; all input comes from
     * this.params.
     */
    protected Boolean syncLogs(String... params) {
        MobileUser mobileUser = SDKInit.getUser();
        // Preferences are scoped by company and user. They hold "<id>del" deletion stamps and
        // plain "<id>" read stamps, both in epoch milliseconds.
        SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(context, mobileUser.getCompId(), mobileUser.getUid());
        // Stamps must be applied before the page, so this page's messages are filtered and marked
        // against the newest delete and read times.
        applyStamps(mobileUser, sharedPreferencesHelper);
        Map<String, Object> logMap = (Map<String, Object>) this.params.get("log");
        String log = GsonUtil.getInstance().toJson(logMap);
        // The log map is re-serialised and read back through a TypeToken, so Gson can build the
        // generic PageDTO of maps.
        Type type = new TypeToken<PageDTO<Map<String, Object>>>() {
        }.getType();
        PageDTO<Map<String, Object>> pageModel = GsonUtil.getInstance().fromJson(log, type);
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
        dataBaseHelper.getWrite();
        // The whole page shares one transaction. Each branch below ends it itself.
        dataBaseHelper.beginTransaction();
        List<Map<String, Object>> listLog;
        if (pageModel != null) {
            listLog = pageModel.getList();
            if (listLog != null) {
                try {
                    String convId = "";
                    for (Map<String, Object> map : listLog) {
                        try {
                            // The server sends the type as an enum name, which is converted to its
                            // ordinal for BeanFactory. An unknown or missing name is printed and
                            // leaves chatType at 0.
                            String msgTypeName = (String) map.get("msgType");
                            int chatType = 0;
                            try {
                                BaseMsgBean.MsgType msgType = BaseMsgBean.MsgType.valueOf(msgTypeName);
                                chatType = msgType.ordinal();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BaseMsgBean message = buildMsgBean(map, chatType);
                            // Entries belonging to a different company than the signed-in user are
                            // skipped.
                            if (!SDKInit.getUser().getCompId().equals(message.getCompID())) {
                                continue;
                            }
                            // 撤回消息设置撤回时间
                            if (message.getMsgType() == BaseMsgBean.MsgType.WITHDRAW) {
                                // The withdraw record's time is taken from the bean's objMsgTime.
                                // This happens before the deletion and read comparisons below,
                                // which use that time.
                                message.setMsgTime(((WithDrawMsgBean) message).getObjMsgTime());
                            }
                            // The conversation id is the other party for one-to-one chat, and the
                            // receiver (group or platform id) otherwise.
                            ChatMode chatMode = message.getMode();
                            switch (chatMode) {
                                case CHAT:
                                    if (mobileUser.getUid().equals(message.getSenderCode())) {
                                        convId = message.getReceiverCode();
                                    } else if (mobileUser.getUid().equals(message.getReceiverCode())) {
                                        convId = message.getSenderCode();
                                    }
                                    break;
                                case GROUPCHAT:
                                    convId = message.getReceiverCode();
                                    break;
                                case PUBPLAT:
                                    convId = message.getReceiverCode();
                                    break;
                            }
                            if (!TextUtils.isEmpty(convId)) {
                                // Messages at or before the conversation's delete stamp are
                                // skipped. For example, stamp 1000 ms and message time 1000 ms is
                                // skipped, while 1001 ms is kept.
                                String delTime = sharedPreferencesHelper.getStringValue(convId + "del");
                                if (!TextUtils.isEmpty(delTime)) {
                                    long delTimeLong = Long.parseLong(delTime);
                                    String time = message.getMsgTime();
                                    if (!TextUtils.isEmpty(time) && DateUtil.str2Date(time).getTime() <= delTimeLong) {
                                        continue;
                                    }
                                }
                            }
                            // The user's own messages and notices are always read and keep the
                            // play flag set by buildMsgBean.
                            if (message.getSenderCode().equals(mobileUser.getUid()) || message.getMsgType() == BaseMsgBean.MsgType.NOTICE) {
                                message.setRead(BaseMsgBean.Read.ISREAD);
                            } else {
                                // For incoming messages the read stamp is keyed by the sender for
                                // one-to-one chat and by the receiver otherwise, matching the keys
                                // applyStamps writes.
                                String readConvId = "";
                                switch (chatMode) {
                                    case CHAT:
                                        readConvId = message.getSenderCode();
                                        break;
                                    case GROUPCHAT:
                                        readConvId = message.getReceiverCode();
                                        break;
                                    case PUBPLAT:
                                        readConvId = message.getReceiverCode();
                                        break;
                                }
                                if (!TextUtils.isEmpty(readConvId)) {
                                    String readTime = sharedPreferencesHelper.getStringValue(readConvId);
                                    if (!TextUtils.isEmpty(readTime)) {
                                        long readTimeLong = Long.parseLong(readTime);
                                        String msgTime = message.getMsgTime();
                                        // With a stamp present, a message without a time counts as
                                        // read, and a message strictly newer than the stamp is
                                        // unread. A voice message's played flag always follows its
                                        // read state.
                                        if (TextUtils.isEmpty(msgTime)) {
                                            setVoicePlay(message, true);
                                            message.setRead(BaseMsgBean.Read.ISREAD);
                                        } else {
                                            if (DateUtil.str2Date(msgTime).getTime() > readTimeLong) {
                                                setVoicePlay(message, false);
                                                message.setRead(BaseMsgBean.Read.UNREAD);
                                            } else {
                                                setVoicePlay(message, true);
                                                message.setRead(BaseMsgBean.Read.ISREAD);
                                            }
                                        }
                                    } else {
                                        setVoicePlay(message, false);
                                        message.setRead(BaseMsgBean.Read.UNREAD);
                                    }
                                } else {
                                    setVoicePlay(message, false);
                                    message.setRead(BaseMsgBean.Read.UNREAD);
                                }
                            }
                            IncomingMessageHandler.dispatchAndSave(context, false, message, sharedPreferencesHelper);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // 分页数据处理
                    int pageCount = pageModel.getPageCount();
                    int pageSize = pageModel.getPageSize();
                    if (pageModel.getPageNum() * pageSize < pageCount) {
                        // The page is committed before the next page is requested, with the
                        // attempt counter reset to 0.
                        dataBaseHelper.setTransactionSuccessful();
                        dataBaseHelper.endTransaction();
                        if (this.netListener != null) {
                            this.netListener.netMsg(this.syncKey, this.syncType, this.page + 1, 0);
                        }
                        // onSuccess is called after every page, not only after the last one.
                        callback.onSuccess(null);
                        return false;
                    } else {
                        dataBaseHelper.setTransactionSuccessful();
                        dataBaseHelper.endTransaction();
                        callback.onSuccess(null);
                        return false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            } else {
                // With a null list the transaction is ended without being marked successful, and
                // an error is reported.
                dataBaseHelper.endTransaction();
                callback.onError(new Exception("page list is null"));
            }
        } else {
            // With no page at all the same page is requested again. For example, attempt 4 retries
            // as attempt 5, but attempt 5 reports "page is null" instead.
            dataBaseHelper.endTransaction();
            if (this.attempt + 1 <= 5) {
                if (this.netListener != null) {
                    this.netListener.netMsg(this.syncKey, this.syncType, this.page, this.attempt + 1);
                }
            } else {
                callback.onError(new Exception("page is null"));
            }
        }
        return false;
    }

    /**
     * Each stamp carries bid, time (epoch milliseconds as text), mode ("0" chat, "1" group, "2"
     * public platform) and type ("del" or "read"). synctime is saved only when stamps are present.
     */
    private void applyStamps(MobileUser mobileUser, SharedPreferencesHelper sharedPreferencesHelper) {
        Object stampData = this.params.get("stamp");
        if (stampData != null) {
            sharedPreferencesHelper.putStringValue("synctime", (String) this.params.get("synctime"));
            List<Map<String, String>> stampList = (List<Map<String, String>>) stampData;
            for (Map<String, String> stampMap : stampList) {
                String bid = stampMap.get("bid");
                String time = stampMap.get("time");
                String mode = stampMap.get("mode");
                String stampType = stampMap.get("type");
                // The time is reformatted to the "yyyy-MM-dd HH:mm:ss:SSS" text form that the
                // table cut-off calls receive.
                Date date = new Date(Long.parseLong(time));
                String dateStr = DateUtil.date2Str(date, "yyyy-MM-dd HH:mm:ss:SSS");
                // Delete stamps are stored as "<bid>del" for the filter in syncLogs. Rows older
                // than the stamp are removed. A mode outside "0"–"2" deletes nothing but still
                // clears the chat-mode notification.
                if ("del".equals(stampType)) {
                    sharedPreferencesHelper.putStringValue(bid + "del", time);
                    ChatMode chatMode = ChatMode.CHAT;
                    switch (mode) {
                        case "0":
                            chatMode = ChatMode.CHAT;
                            DBChatLogs.deleteBeforTime(context, bid, mobileUser.getUid(), dateStr);
                            break;
                        case "1":
                            chatMode = ChatMode.GROUPCHAT;
                            DBGroupChatLogs.deleteBeforTime(context, bid, dateStr);
                            break;
                        case "2":
                            chatMode = ChatMode.PUBPLAT;
                            DBPubPlatLogs.deleteBeforTime(context, bid, dateStr);
                            break;
                    }
                    clearNotification(context, chatMode, bid);
                } else if ("read".equals(stampType)) {
                    // Read stamps are stored under the bare bid and mark older rows read. An
                    // unknown mode stores the stamp only.
                    sharedPreferencesHelper.putStringValue(bid, time);
                    switch (mode) {
                        case "0":
                            DBChatLogs.changeReadStatusBeforTime(context, bid, mobileUser.getUid(), dateStr);
                            break;
                        case "1":
                            DBGroupChatLogs.changeReadStatusBeforTime(context, bid, dateStr);
                            break;
                        case "2":
                            DBPubPlatLogs.changeReadStatusBeforTime(context, bid, dateStr);
                            break;
                    }
                }
            }
        }

    }

    /**
     * Removes one conversation's share from the per-mode notification total and cancels that
     * mode's fixed notification id. For example, a total of 7 with 3 for this id becomes 4, and a
     * missing count subtracts 0. The badge is recomputed from all three totals even when nothing
     * was removed.
     */
    public void clearNotification(Context context, ChatMode chatMode, String id) {
        if (chatMode == ChatMode.CHAT) {
            if (IMClient.chatManager().getChatMap().containsKey(id)) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                int count = IMClient.chatManager().getChatNotiCount();
                Integer curCount = IMClient.chatManager().getChatMap().get(id);
                if (null == curCount) {
                    curCount = Integer.valueOf(0);
                }
                int total = count - curCount.intValue();
                IMClient.chatManager().setChatNotiCount(total);
                IMClient.chatManager().getChatMap().remove(id);
                notificationManager.cancel(1000);
            }
        } else if (chatMode == ChatMode.GROUPCHAT) {
            if (IMClient.chatManager().getGroupChatMap().containsKey(id)) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                int count = IMClient.chatManager().getGroupChatNotiCount();
                Integer curCount = IMClient.chatManager().getGroupChatMap().get(id);
                if (null == curCount) {
                    curCount = Integer.valueOf(0);
                }
                int total = count - curCount.intValue();
                IMClient.chatManager().setGroupChatNotiCount(total);
                IMClient.chatManager().getGroupChatMap().remove(id);
                notificationManager.cancel(1001);
            }
        } else if (chatMode == ChatMode.PUBPLAT) {
            if (IMClient.chatManager().getPubPlatChatMap().containsKey(id)) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                int count = IMClient.chatManager().getPubPlatChatNotiCount();
                Integer curCount = IMClient.chatManager().getPubPlatChatMap().get(id);
                if (null == curCount) {
                    curCount = Integer.valueOf(0);
                }
                int total = count - curCount.intValue();
                IMClient.chatManager().setPubPlatChatNotiCount(total);
                IMClient.chatManager().getPubPlatChatMap().remove(id);
                notificationManager.cancel(1010);
            }
        }
        int badgeCount = IMClient.chatManager().getChatNotiCount() + IMClient.chatManager().getGroupChatNotiCount() + IMClient.chatManager().getPubPlatChatNotiCount();
        BadgeUpdater.updateBadge(null, context, badgeCount, 0);

    }

    /**
     * Builds the bean from the entry's JSON and marks it received. Image, voice and file beans get
     * file status UPLOADSUCCESS, and voice starts as played.
     */
    private BaseMsgBean buildMsgBean(Map<String, Object> jsonMap, int msgType) {
        BaseMsgBean message = BeanFactory.getMsgBeanByType(msgType, GsonUtil.getInstance().toJson(jsonMap));
        if (message != null) {
            message.setStatus(BaseMsgBean.Status.RECEIVEING);
            switch (message.getMsgType()) {
                case IMAGE:
                    ((ImgMsgBean) message).setFileStatus(FileStatus.UPLOADSUCCESS);
                    break;
                case AUDIO:
                    ((VoiceMsgBean) message).setFileStatus(FileStatus.UPLOADSUCCESS);
                    ((VoiceMsgBean) message).setPlay(true);
                    break;
                case FILETYPE:
                    ((FileMsgBean) message).setFileStatus(FileStatus.UPLOADSUCCESS);
                    break;
            }
        }
        return message;
    }

    /**
     * Only voice beans have a played flag; other types are left untouched.
     */
    private void setVoicePlay(BaseMsgBean message, boolean isPlay) {
        if (message instanceof VoiceMsgBean) {
            ((VoiceMsgBean) message).setPlay(isPlay);
        }
    }

    /**
     * Implemented by the caller to start the sync for a given page and attempt: page + 1 with
     * attempt 0 to continue, or the same page with attempt + 1 to retry.
     */
    public interface SyncCallback {
        void netMsg(String syncKey, String syncType, int page, int attempt);
    }

    /**
     * Runs on the AsyncTask worker thread, so every callback above is invoked on that thread
     * rather than the main thread.
     */
    @Override
    protected Boolean doInBackground(String... strings) {
        return syncLogs(strings);
    }
}
