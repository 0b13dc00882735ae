/*
 * Filters each incoming instant message, sets its read state and reminder style, stores it in the
 * one-to-one, group or public-platform log store, raises notifications and call events, and
 * rebroadcasts it inside the app. receiveMsg is the entry point: it drops messages for another
 * company and echoes of this device's own sends, derives read and remind flags from per-account
 * preferences, then passes the bean and those preferences to dealMessage. dealMessage branches on
 * chat mode, and in each branch a failed save returns before any notification or broadcast. The
 * preference value under currentId names the open conversation and suppresses reminders and
 * notifications for it, while the update flag travels into the broadcast bundle.
 */
package com.garnedor.mp.sdk.im.chat.processor;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.BroadcastUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.log.LogUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.FileMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;
import com.garnedor.mp.sdk.im.bean.NoticeMsgBean;
import com.garnedor.mp.sdk.im.bean.VideoCallMsgBean;
import com.garnedor.mp.sdk.im.bean.VoiceMsgBean;
import com.garnedor.mp.sdk.im.bean.WithDrawMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.sdk.im.client.IVideoCallService;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.sdk.im.db.DBPubPlatLogs;
import com.garnedor.mp.sdk.im.utils.NotificationUtil;
import com.garnedor.mp.sdk.im.utils.OSBadgeUtil;

/**
 * 消息处理类
 */

public class MessageProcessor {

    /**
     * Only BaseMsgBean instances are processed; null and other IMsgBean types are ignored
     * silently, and update is passed through unchanged to dealMessage.
     */
    public static void receiveMsg(Context context, IMsgBean msgBean, boolean update) {
        if (msgBean == null)
            return;
        if (msgBean instanceof BaseMsgBean) {
            BaseMsgBean base = (BaseMsgBean) msgBean;
            // A message whose company id differs from the logged-in user's is dropped with no
            // storage, notification or broadcast.
            if (!SDKInit.getUser().getCompId().equals(base.getCompID())) {
                return;
            }
            if (SDKConst.ORIGIN.equals(base.getResource())
                    && base.getSenderCode().equals(SDKInit.getUser().getUid())) {
                // 本端自己发出的消息不再处理
                return;
            }

            // Notices are always treated as read with no reminder, whoever sent them.
            if(base.getMsgType() == BaseMsgBean.MsgType.NOTICE){
                base.setRead(BaseMsgBean.Read.ISREAD);
                base.setRemind(false);
            }else {
                // A message carrying this user's uid as sender but a resource other than ORIGIN
                // came from another of the user's devices, so it is read and not reminded;
                // everything else starts unread and keeps the remind flag it arrived with.
                if(!SDKConst.ORIGIN.equals(base.getResource()) && base.getSenderCode().equals(SDKInit.getUser().getUid())){
                    base.setRead(BaseMsgBean.Read.ISREAD);
                    base.setRemind(false);
                }else {
                    base.setRead(BaseMsgBean.Read.UNREAD);
                }
            }

            base.setStatus(BaseMsgBean.Status.RECEIVEING);

            // Preferences are scoped by company id and uid, so settings are per account; the same
            // helper goes to dealMessage for currentId and the per-conversation mute keys.
            SharedPreferencesHelper sharedPreferences =
                    PublicTool.getSharedPreferences(context, SDKInit.getUser().getCompId(), SDKInit.getUser().getUid());

            // The global remind switch defaults to true when unset, and it can only turn the
            // message's own remind flag off, never on.
            boolean remind = sharedPreferences.getBooleanValue("remind", true);
            base.setRemind(base.isRemind() && remind);
            // 根据全局设置确定提醒方式
            if(remind){
                Boolean voice = sharedPreferences.getBooleanValue("voice", true);
                Boolean shake = sharedPreferences.getBooleanValue("shake", true);
                // Example: voice true and shake false gives "voice"; voice false and shake true
                // gives "shake"; both false runs no setter, so the remind type keeps whatever
                // value the message arrived with.
                if(voice && shake){
                    base.setRemindType("remind");
                }else{
                    if(voice){
                        base.setRemindType("voice");
                    }
                    if(shake){
                        base.setRemindType("shake");
                    }
                }
            }else{
                // With global reminders off, the remind type is cleared to null.
                base.setRemindType(null);
            }

            // The same bean is mutated in place, so the flags set above are what dealMessage
            // stores, notifies with and broadcasts.
            dealMessage(context, update, base, sharedPreferences);

        }
    }

    /**
     * Handles CHAT, GROUPCHAT and PUBPLAT modes; a bean with any other mode is neither stored nor
     * broadcast. Being public, it can also be called directly with a bean and a preferences helper
     * that supplies currentId and mute keys.
     */
    public static void dealMessage(Context context, boolean update, BaseMsgBean base,
                                   SharedPreferencesHelper sharedPreferences){
        String myUid = SDKInit.getUser().getUid();
        // An empty or unset currentId means no conversation is open, which leaves reminders
        // unchanged in the checks below.
        String currentId = sharedPreferences.getStringValue("currentId");

        Boolean res = false;
        // 消息接受完成，判断是否需要提醒（在不为空、当前聊天窗口的对象与所接收的消息不同的情况下都弹出通知）
        if (ChatMode.CHAT.equals(base.getMode())) {
            // 回执消息特殊过滤
            if (BaseMsgBean.MsgType.MSGRECEIPT.equals(base.getMsgType())) {

            } else {
                // Receipts (MSGRECEIPT) skip this whole block: they are neither stored nor
                // notified, yet they still reach the broadcast at the end of the branch.
                base.setStatus(BaseMsgBean.Status.RECEIVEING);
                // 其他端自己发出的文件消息标记为已上传
                if (base.getSenderCode().equals(myUid) && !base.getResource().equals(SDKConst.ORIGIN)) {
                    base.setStatus(BaseMsgBean.Status.RECEIVEING);

                    if (base instanceof VoiceMsgBean) {
                        ((VoiceMsgBean) base).setFileStatus(FileStatus.UPLOADSUCCESS);
                    }

                    if (base instanceof ImgMsgBean) {
                        ((ImgMsgBean) base).setFileStatus(FileStatus.UPLOADSUCCESS);
                    }

                    if (base instanceof FileMsgBean) {
                        ((FileMsgBean) base).setFileStatus(FileStatus.UPLOADSUCCESS);
                    }
                }
                // 如果是撤回类型，删除被撤回的消息记录
                if (base.getMsgType() == BaseMsgBean.MsgType.WITHDRAW) {
                    // The cast relies on every WITHDRAW-typed bean being a WithDrawMsgBean; any
                    // other class would throw here.
                    WithDrawMsgBean withDrawMsgBean = (WithDrawMsgBean) base;
                    if (update) {
                        // The read status must be fetched before the original row is deleted just
                        // below; on updates the withdraw notice inherits it, so an already-read
                        // message doesn't come back as unread and trigger a notification.
                        BaseMsgBean.Read read = DBChatLogs.getReadStatus(context, withDrawMsgBean.getObjMsgID());
                        withDrawMsgBean.setRead(read);
                    }
                    // The withdraw record takes the withdrawn message's time instead of its own.
                    withDrawMsgBean.setMsgTime(withDrawMsgBean.getObjMsgTime());
                    DBChatLogs.deleteByMsgId(context, withDrawMsgBean.getObjMsgID());
                }
                // 如果是视频通话类型中的通话结束状态，那么修改消息的已读状态
                if (base instanceof VideoCallMsgBean) {
                    VideoCallMsgBean videoCallMsgBean = (VideoCallMsgBean) base;
                    // Ended, refused and dropped calls are stored as read, and because
                    // notifications below require UNREAD, none is shown for them.
                    if (videoCallMsgBean.getVideoStatus() == VideoCallMsgBean.VideoStatus.VIDEOSTATUS_END
                            || videoCallMsgBean.getVideoStatus() == VideoCallMsgBean.VideoStatus.VIDEOSTATUS_REFUSE
                            || videoCallMsgBean.getVideoStatus() == VideoCallMsgBean.VideoStatus.VIDEOSTATUS_DROP) {
                        base.setRead(BaseMsgBean.Read.ISREAD);
                    }
                }

                // The save result gates everything after it: false returns from dealMessage
                // entirely, so neither a notification nor the broadcast happens.
                res = DBChatLogs.saveChatLog(context, base);

                if (!res) {
                    return;
                }

                // Incoming one-to-one calls ring only for notices from another user; video start
                // passes true and audio start passes false, with the notice value as the first
                // argument.
                if (base instanceof NoticeMsgBean) {
                    NoticeMsgBean noticeMsgBean = (NoticeMsgBean) base;
                    if (NoticeMsgBean.EventType.VIDEOSTART == noticeMsgBean.getEventType() || NoticeMsgBean.EventType.AUDIOSTART == noticeMsgBean.getEventType()) {
                        LogUtil.e("----");
                    }
                    if (!base.getSenderCode().equals(SDKInit.getUser().getUid())) {
                        // The call service is looked up by route path through ARouter on each use,
                        // and the navigation result is cast directly.
                        IVideoCallService videoCallService = (IVideoCallService) ARouter.getInstance()
                                .build("/videocalllib/videocallCrossModuleService")
                                .navigation();
                        // 一对一语音视频来电
                        if (NoticeMsgBean.EventType.VIDEOSTART == noticeMsgBean.getEventType()) {
                            videoCallService.one2OneVideoRing(noticeMsgBean.getValue(), noticeMsgBean.getSenderCode(), noticeMsgBean.getSenderName(), true);
                        } else if (NoticeMsgBean.EventType.AUDIOSTART == noticeMsgBean.getEventType()) {
                            videoCallService.one2OneVideoRing(noticeMsgBean.getValue(), noticeMsgBean.getSenderCode(), noticeMsgBean.getSenderName(), false);
                        }
                    }
                }

                // 修改正在通话消息类型为正在结束
                if (base instanceof VideoCallMsgBean) {
                    // Every VideoCallMsgBean, whatever its status, rewrites the stored entry with
                    // its key to VIDEOEND and asks the call service to disconnect the current
                    // one-to-one session for that key.
                    VideoCallMsgBean videoCallMsgBean = (VideoCallMsgBean) base;
                    DBChatLogs.changeEventType(context, NoticeMsgBean.EventType.VIDEOEND, videoCallMsgBean.getKey());
                    // 通话中新加一条通話結束的消息，需要销毁当前界面
                    IVideoCallService videoCallService = (IVideoCallService) ARouter.getInstance()
                            .build("/videocalllib/videocallCrossModuleService")
                            .navigation();
                    videoCallService.one2OneVideoDisconnect(videoCallService.getOne2OneActivitysessionKey(), videoCallMsgBean.getKey());
                }

                // When this user is the receiver, the peer is the sender, so currentId is compared
                // with the sender; when this user is the sender (another device), the peer is the
                // receiver.
                if (myUid.equals(base.getReceiverCode())) {
                    // Example: currentId "u42" and sender "u42" turn remind off and skip the
                    // notification; an empty currentId leaves remind as it was.
                    base.setRemind(base.isRemind() && (TextUtils.isEmpty(currentId) || !base.getSenderCode().equals(currentId)));
                    if (!base.getSenderCode().equals(currentId) && base.getRead() == BaseMsgBean.Read.UNREAD) {// 未读
                        NotificationUtil.showNotification(0,
                                base.getSenderCode(), base.getSenderName(), base.getBody(), base.isRemind(), base.getRemindType());
                    }
                } else if (myUid.equals(base.getSenderCode())) {
                    // Same rule as above, comparing currentId with the receiver because the peer
                    // of an own message is its receiver.
                    base.setRemind(base.isRemind() && (TextUtils.isEmpty(currentId) || !base.getReceiverCode().equals(currentId)));
                    // 非当前窗口消息触发通知
                    if (!base.getReceiverCode().equals(currentId) && base.getRead() == BaseMsgBean.Read.UNREAD) {
                        NotificationUtil.showNotification(0,
                                base.getSenderCode(), base.getSenderName(), base.getBody(), base.isRemind(), base.getRemindType());
                    } else {
                        // 非更新的消息同样弹出通知
                        if(!update){
                            // The else covers a message for the open conversation or one not
                            // unread; a new arrival (update false) still notifies, with remind
                            // already cleared when its conversation is open.
                            NotificationUtil.showNotification(0,
                                    base.getSenderCode(), base.getSenderName(), base.getBody(), base.isRemind(), base.getRemindType());
                        }
                    }
                }
            }

//            通过广播进行分发
            Bundle bundle = new Bundle();
            // Action name and bundle key are both "chatmessage"; stored messages and receipts
            // reach this point, failed saves never do.
            bundle.putParcelable("chatmessage", base);
            bundle.putBoolean("update", update);
            // A failing broadcast is printed and swallowed, so the already-saved log stays in
            // place.
            try{
                BroadcastUtil.sendBroadCast(context, "chatmessage", bundle);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (ChatMode.GROUPCHAT.equals(base.getMode())) {
            // Group receipts are likewise skipped but still broadcast below.
            if (BaseMsgBean.MsgType.MSGRECEIPT.equals(base.getMsgType())) {

            } else {
                // 群未屏蔽且当前聊天窗口不是该群时进行提醒
                base.setStatus(BaseMsgBean.Status.RECEIVEING);

                // The per-group mute key is the group id followed by "remind", default false; for
                // group "g7" with "g7remind" true, remind becomes false. In group mode
                // receiverCode is the group, so it is what currentId is compared with.
                base.setRemind(base.isRemind() && !sharedPreferences.getBooleanValue(base.getReceiverCode() + "remind", false));
                base.setRemind(base.isRemind() && (TextUtils.isEmpty(currentId) || !base.getReceiverCode().equals(currentId)));
                if(base.getMsgType() == BaseMsgBean.MsgType.NOTICE){
                    // The cast relies on NOTICE-typed beans being NoticeMsgBean instances.
                    NoticeMsgBean noticeMsgBean = (NoticeMsgBean) base;
                    if(NoticeMsgBean.EventType.DELETEUSER == noticeMsgBean.getEventType()
                            || NoticeMsgBean.EventType.DELETEGROUP == noticeMsgBean.getEventType()
                            || NoticeMsgBean.EventType.ADDUSER == noticeMsgBean.getEventType()){
                        // Member add, member removal and group deletion record the current epoch
                        // milliseconds under the group id in the preference file named by
                        // SDKConst.HEAD_SPNAME; this runs before the save, so it happens even when
                        // the save fails.
                        SharedPreferencesHelper spHelper = PublicTool.getSharedPreferences(context, "", SDKConst.HEAD_SPNAME);
                        String currentime = String.valueOf(System.currentTimeMillis());
                        spHelper.putStringValue(base.getReceiverCode(), currentime);
                    }else if(NoticeMsgBean.EventType.MODIFYGROUPNAME == noticeMsgBean.getEventType()){
                        // The rename reaches the group log store before this notice is saved,
                        // using the notice value as the new name.
                        DBGroupChatLogs.changeRoomName(context, noticeMsgBean.getReceiverCode(), noticeMsgBean.getValue());
                    }
                }
                base.setStatus(BaseMsgBean.Status.RECEIVEING);
                // 其他端自己发出的文件消息标记为已上传
                if (base.getSenderCode().equals(myUid) && !base.getResource().equals(SDKConst.ORIGIN)) {
                    if (base instanceof VoiceMsgBean) {
                        ((VoiceMsgBean) base).setFileStatus(FileStatus.UPLOADSUCCESS);
                    }
                    if (base instanceof ImgMsgBean) {
                        ((ImgMsgBean) base).setFileStatus(FileStatus.UPLOADSUCCESS);
                    }
                    if (base instanceof FileMsgBean) {
                        ((FileMsgBean) base).setFileStatus(FileStatus.UPLOADSUCCESS);
                    }
                }
                if (base.getMsgType() == BaseMsgBean.MsgType.WITHDRAW) {
                    WithDrawMsgBean withDrawMsgBean = (WithDrawMsgBean) base;
                    if (update) {
                        BaseMsgBean.Read read = DBGroupChatLogs.getReadStatus(context, withDrawMsgBean.getObjMsgID());
                        withDrawMsgBean.setRead(read);
                    }
                    withDrawMsgBean.setMsgTime(withDrawMsgBean.getObjMsgTime());
                    DBGroupChatLogs.deleteByMsgId(context, withDrawMsgBean.getObjMsgID());
                }

                // As in one-to-one mode, a false save ends dealMessage with no notification or
                // broadcast.
                res = DBGroupChatLogs.saveChatLog(context, base);

                if (!res) {
                    return;
                }

                // Group notifications use kind 1 and the group's id and name as their identity;
                // the else follows the same new-arrival rule as one-to-one chat.
                if (!base.getReceiverCode().equals(currentId) && base.getRead() == BaseMsgBean.Read.UNREAD) {// 未读
                    NotificationUtil.showNotification(1,
                            base.getReceiverCode(), base.getReceiverName(), base.getBody(), base.isRemind(), base.getRemindType());
                }else {
                    // 非更新的消息同样弹出通知
                    if(!update){
                        NotificationUtil.showNotification(1,
                                base.getReceiverCode(), base.getReceiverName(), base.getBody(), base.isRemind(), base.getRemindType());
                    }
                }

                // Membership effects run only after the notice is saved and notified.
                if (base.getMsgType() == BaseMsgBean.MsgType.NOTICE) {
                    NoticeMsgBean noticeMsgBean = (NoticeMsgBean) base;
                    if (NoticeMsgBean.EventType.DELETEUSER == noticeMsgBean.getEventType()) {
                        // Only a removal notice whose value is this user's uid clears the group
                        // locally.
                        if (myUid.equals(noticeMsgBean.getValue())) {// 自己被移除群聊
                            // 删除该群聊天记录
                            DBGroupChatLogs.delete(context, noticeMsgBean.getReceiverCode());
                            // 清除该群的未读计数与角标
                            if (IMClient.chatManager().getGroupChatMap().containsKey(noticeMsgBean.getReceiverCode())) {
                                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                int num = IMClient.chatManager().getGroupChatNotiCount();
                                Integer integer = IMClient.chatManager().getGroupChatMap().get(noticeMsgBean.getReceiverCode());
                                if (null == integer) {
                                    integer = 0;
                                }
                                // Example: group total 5 and this group's entry 2 leave 3; a null
                                // entry subtracts 0.
                                num -= integer;
                                IMClient.chatManager().setGroupChatNotiCount(num);
                                IMClient.chatManager().getGroupChatMap().remove(noticeMsgBean.getReceiverCode());
                                manager.cancel(1001);
                                // The badge is the sum of the three unread totals; for one-to-one
                                // 4, group 3 and public platform 1 it is set to 8.
                                int count = IMClient.chatManager().getChatNotiCount() + IMClient.chatManager().getGroupChatNotiCount() + IMClient.chatManager().getPubPlatChatNotiCount();
                                OSBadgeUtil.setBadgeCount(null, context, count, 0);
                            }
                        }
                    } else if (NoticeMsgBean.EventType.DELETEGROUP == noticeMsgBean.getEventType()) {
                        // 删除该群聊天记录
                        DBGroupChatLogs.delete(context, noticeMsgBean.getReceiverCode());
                        // 清除该群的未读计数与角标
                        if (IMClient.chatManager().getGroupChatMap().containsKey(noticeMsgBean.getReceiverCode())) {
                            // A dissolved group is cleared for every member with no uid check: its
                            // logs were deleted just above, and the same count, notification and
                            // badge correction runs.
                            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            int num = IMClient.chatManager().getGroupChatNotiCount();
                            Integer integer = IMClient.chatManager().getGroupChatMap().get(noticeMsgBean.getReceiverCode());
                            if (null == integer) {
                                integer = 0;
                            }
                            num -= integer;
                            IMClient.chatManager().setGroupChatNotiCount(num);
                            IMClient.chatManager().getGroupChatMap().remove(noticeMsgBean.getReceiverCode());
                            manager.cancel(1001);
                            int count = IMClient.chatManager().getChatNotiCount() + IMClient.chatManager().getGroupChatNotiCount() + IMClient.chatManager().getPubPlatChatNotiCount();
                            OSBadgeUtil.setBadgeCount(null, context, count, 0);
                        }
                    }

                    // 视频电话和视频会议
                    if (NoticeMsgBean.EventType.VIDEOSTART == noticeMsgBean.getEventType() || NoticeMsgBean.EventType.AUDIOSTART == noticeMsgBean.getEventType()) {
                        LogUtil.e("----");
                    }
                    // Group calls start only from others' notices, passing the current group
                    // session key; the trailing argument is 1 for video start and 0 for audio
                    // start.
                    if (!base.getSenderCode().equals(SDKInit.getUser().getUid())) {
                        IVideoCallService videoCallService = (IVideoCallService) ARouter.getInstance()
                                .build("/videocalllib/videocallCrossModuleService")
                                .navigation();
                        // 群语音视频来电
                        if (NoticeMsgBean.EventType.VIDEOSTART == noticeMsgBean.getEventType()) {
                            videoCallService.groupCallBeInitiated(videoCallService.getGroupCallSessionKey(), noticeMsgBean.getValue(), noticeMsgBean.getReceiverCode(),
                                    noticeMsgBean.getReceiverName(), noticeMsgBean.getSenderCode(), noticeMsgBean.getSenderName(), 1);
                        } else if (NoticeMsgBean.EventType.AUDIOSTART == noticeMsgBean.getEventType()) {
                            videoCallService.groupCallBeInitiated(videoCallService.getGroupCallSessionKey(), noticeMsgBean.getValue(), noticeMsgBean.getReceiverCode(),
                                    noticeMsgBean.getReceiverName(), noticeMsgBean.getSenderCode(), noticeMsgBean.getSenderName(), 0);
                        } else if (NoticeMsgBean.EventType.VIDEOEND == noticeMsgBean.getEventType()) {
                            // 修改正在视频语音消息
                            DBChatLogs.changeEventType(context, NoticeMsgBean.EventType.VIDEOEND, noticeMsgBean.getValue());
                            // The stored entry keyed by the notice value is switched to VIDEOEND
                            // before the group call with that value is disconnected.
                            videoCallService.groupCallDisconnect(noticeMsgBean.getValue());
                        }
                    }
                }
            }
//            通过广播进行分发
            Bundle bundle = new Bundle();
            // Group messages and receipts go out under action and key "groupchatmessage" along
            // with the update flag.
            bundle.putParcelable("groupchatmessage", base);
            bundle.putBoolean("update", update);
            try{
                BroadcastUtil.sendBroadCast(context, "groupchatmessage", bundle);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if(ChatMode.PUBPLAT.equals(base.getMode())){
            // Public-platform receipts are skipped here but still broadcast below.
            if (BaseMsgBean.MsgType.MSGRECEIPT.equals(base.getMsgType())) {

            } else {
                // 未屏蔽且当前聊天窗口不是该公众号时进行提醒
                base.setStatus(BaseMsgBean.Status.RECEIVEING);

                // Same mute-key scheme as groups, keyed by the receiver code, and currentId is
                // compared with the receiver code.
                base.setRemind(base.isRemind() && !sharedPreferences.getBooleanValue(base.getReceiverCode() + "remind", false));
                base.setRemind(base.isRemind() && (TextUtils.isEmpty(currentId) || !base.getReceiverCode().equals(currentId)));

                base.setStatus(BaseMsgBean.Status.RECEIVEING);
                // 其他端自己发出的文件消息标记为已上传
                if (base.getSenderCode().equals(myUid) && !base.getResource().equals(SDKConst.ORIGIN)) {
                    if (base instanceof VoiceMsgBean) {
                        ((VoiceMsgBean) base).setFileStatus(FileStatus.UPLOADSUCCESS);
                    }
                    if (base instanceof ImgMsgBean) {
                        ((ImgMsgBean) base).setFileStatus(FileStatus.UPLOADSUCCESS);
                    }
                    if (base instanceof FileMsgBean) {
                        ((FileMsgBean) base).setFileStatus(FileStatus.UPLOADSUCCESS);
                    }
                }
                // Withdrawals read and delete from the public-platform log store, with the same
                // read-before-delete order as the other modes.
                if (base.getMsgType() == BaseMsgBean.MsgType.WITHDRAW) {
                    WithDrawMsgBean withDrawMsgBean = (WithDrawMsgBean) base;
                    if (update) {
                        BaseMsgBean.Read read = DBPubPlatLogs.getReadStatus(context, withDrawMsgBean.getObjMsgID());
                        withDrawMsgBean.setRead(read);
                    }
                    withDrawMsgBean.setMsgTime(withDrawMsgBean.getObjMsgTime());
                    DBPubPlatLogs.deleteByMsgId(context, withDrawMsgBean.getObjMsgID());
                }

                // A false save ends dealMessage with no notification or broadcast.
                res = DBPubPlatLogs.saveChatLog(context, base);

                if (!res) {
                    return;
                }

                // Public-platform notifications use kind 2 with the receiver code and name as
                // identity, under the same new-arrival rule.
                if (!base.getReceiverCode().equals(currentId) && base.getRead() == BaseMsgBean.Read.UNREAD) {// 未读
                    NotificationUtil.showNotification(2,
                            base.getReceiverCode(), base.getReceiverName(), base.getBody(), base.isRemind(), base.getRemindType());
                }else {
                    // 非更新的消息同样弹出通知
                    if(!update){
                        NotificationUtil.showNotification(2,
                                base.getReceiverCode(), base.getReceiverName(), base.getBody(), base.isRemind(), base.getRemindType());
                    }
                }

            }
//            通过广播进行分发
            Bundle bundle = new Bundle();
            // Public-platform messages and receipts go out under action and key "pubPlatmessage".
            bundle.putParcelable("pubPlatmessage", base);
            bundle.putBoolean("update", update);
            try{
                BroadcastUtil.sendBroadCast(context, "pubPlatmessage", bundle);
            }catch (Exception e){
                // An exception here is caught and its message read but not used, so nothing is
                // printed.
                e.getMessage();
            }
        }
    }
}
