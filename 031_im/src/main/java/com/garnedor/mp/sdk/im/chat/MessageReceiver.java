/*
 * Handles every stanza the XMPP connection delivers to this Smack listener. Unparsed IQ stanzas
 * are turned into event beans by parseEventMsg. Those events can mark a conversation read, delete
 * its logs, refresh a group video call, or end a local call that was answered on another device,
 * and they never reach the message path. Message stanzas take their type from the numeric subject.
 * The body becomes a bean through BeanFactory, which gets a remind flag and a time. Subject "5"
 * also updates a stored message's status. Every message that gets past the subject check goes to
 * IncomingMessageHandler.
 */
package com.garnedor.mp.sdk.im.chat;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.sdk.core.utils.event.MessageEventSDK;
import com.garnedor.mp.sdk.core.utils.log.LogUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.BeanFactory;
import com.garnedor.mp.sdk.im.bean.EventMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.NoticeMsgBean;
import com.garnedor.mp.sdk.im.bean.WithDrawMsgBean;
import com.garnedor.mp.sdk.im.chat.incoming.IncomingMessageHandler;
import com.garnedor.mp.sdk.im.client.IVideoCallService;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.sdk.im.db.DBPubPlatLogs;
import com.garnedor.mp.sdk.im.notification.ChatRefreshNotifier;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.UnparsedIQ;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

/**
 * 接收xmpp发来的消息
 */
public class MessageReceiver implements StanzaListener {

    public MessageReceiver() {

    }

    /**
     * IQ events are handled and returned from inside the first block. Any other stanza that is not
     * a Message is ignored.
     */
    public void processStanza(Stanza packet) {
        // parseEventMsg returns null for content it cannot extract. The instanceof test is then
        // false, so the IQ falls through and is dropped by the Message check below.
        if (packet instanceof UnparsedIQ) {
            IMsgBean eventBeanTemp = parseEventMsg((UnparsedIQ) packet);
            if (eventBeanTemp instanceof EventMsgBean) {
                try {
                    EventMsgBean eventBean = (EventMsgBean) eventBeanTemp;
                    if (eventBean != null) {
                        //触发器，处理未读消息
                        if (!eventBean.getSenderResource().equals(SDKConst.ORIGIN)
                                && (eventBean.getEventType() == EventMsgBean.EventType.OPENWINDOW || eventBean.getEventType() == EventMsgBean.EventType.CLOSEWINDOW)) {

                            // Open/close-window events sent from a resource other than
                            // SDKConst.ORIGIN clear unread state for that conversation. Only the
                            // one-to-one table is also scoped by the current user's uid; the group
                            // and public-platform tables take the object id alone.
                            if (eventBean.getChatMode() == ChatMode.CHAT) {
                                DBChatLogs.changeReadStatus(SDKInit.getContext(), eventBean.getObjID(), SDKInit.getUser().getUid());
                            } else if (eventBean.getChatMode() == ChatMode.GROUPCHAT) {
                                DBGroupChatLogs.changeReadStatus(SDKInit.getContext(), eventBean.getObjID());
                            } else if (eventBean.getChatMode() == ChatMode.PUBPLAT) {
                                DBPubPlatLogs.changeReadStatus(SDKInit.getContext(), eventBean.getObjID());
                            }
                            // The same refresh and sticky event 20012 follow the read-status
                            // change here and the log deletion below.
                            ChatRefreshNotifier.refresh(eventBean.getChatMode(), eventBean.getObjID());
                            EventBusUtil.sendStickyEvent(MessageEventSDK.getInstance(20012, ""));
                        } else if (!eventBean.getSenderResource().equals(SDKConst.ORIGIN) && eventBean.getEventType() == EventMsgBean.EventType.DELETELOG) {
                            // Delete-log events from another resource remove the whole
                            // conversation log from the table matching the chat mode.
                            if (eventBean.getChatMode() == ChatMode.GROUPCHAT) {
                                DBGroupChatLogs.delete(SDKInit.getContext(), eventBean.getObjID());
                            } else if (eventBean.getChatMode() == ChatMode.CHAT) {
                                DBChatLogs.delete(SDKInit.getContext(), eventBean.getObjID(), SDKInit.getUser().getUid());
                            } else if (eventBean.getChatMode() == ChatMode.PUBPLAT) {
                                DBPubPlatLogs.delete(SDKInit.getContext(), eventBean.getObjID());
                            }
                            ChatRefreshNotifier.refresh(eventBean.getChatMode(), eventBean.getObjID());
                            EventBusUtil.sendStickyEvent(MessageEventSDK.getInstance(20012, ""));
                        } else if (eventBean.getEventType() == EventMsgBean.EventType.VIDEO_OUT || eventBean.getEventType() == EventMsgBean.EventType.VIDEOS_REFUSE
                                || eventBean.getEventType() == EventMsgBean.EventType.VIDEO_NORESPONSE || eventBean.getEventType() == EventMsgBean.EventType.VIDEO_DROP ||
                                eventBean.getEventType() == EventMsgBean.EventType.VIDEO_ADD) {
                            // Video join, leave, refuse, no-response and drop events only act on
                            // group calls, where the participant list is refreshed. One-to-one
                            // calls ignore them.
                            if (ChatMode.GROUPCHAT == eventBean.getChatMode()) {
                                // The service is looked up by its ARouter path on every event and
                                // cast without a check.
                                IVideoCallService videoCallService = (IVideoCallService) ARouter.getInstance().build("/videocalllib/videocallCrossModuleService").navigation();
                                videoCallService.groupCallRefreshParticipant();
                            }
                        } else if (eventBean.getEventType() == EventMsgBean.EventType.VIDEO_ING) {
                            // Fires only when the event comes from the current user's own uid and
                            // not from the SDKConst.OF_RESOURCE resource, i.e. this user picked up
                            // the call on another device.
                            if (!SDKConst.OF_RESOURCE.equals(eventBean.getSenderResource()) && SDKInit.getUser().getUid().equals(eventBean.getSenderCode())) {
                                IVideoCallService videoCallService = (IVideoCallService) ARouter.getInstance().build("/videocalllib/videocallCrossModuleService").navigation();
                                // The local call is dropped first. Then a notice ("已在其他设备接听") is
                                // stored and passed on so the chat shows the call ended.
                                videoCallService.videoCallDisconnect();
                                NoticeMsgBean noticeMsgBean = new NoticeMsgBean();
                                noticeMsgBean.setBody("已在其他设备接听");
                                noticeMsgBean.setEventType(NoticeMsgBean.EventType.VIDEOEND);
                                noticeMsgBean.setValue(eventBean.getObjID());
                                noticeMsgBean.setMode(eventBean.getChatMode());
                                // The notice is addressed to the event sender, which the check
                                // above requires to be the current user. It carries the event time
                                // so it sorts with the call.
                                noticeMsgBean.setReceiverCode(eventBean.getSenderCode());
                                noticeMsgBean.setMsgTime(eventBean.getEventTime());
                                DBChatLogs.saveChatLog(SDKInit.getContext(), noticeMsgBean);
                                IncomingMessageHandler.onReceive(SDKInit.getContext(), noticeMsgBean, true);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while handling the event is printed and swallowed.
                    e.printStackTrace();
                }

                // Returning here keeps a handled event IQ away from the Message branch.
                return;
            }
        }

        // IQs that did not parse into an event, and any other stanza type, end here.
        if (!(packet instanceof Message)) {
            return;
        }
        Message message = (Message) packet;

        IMsgBean iMsgBean = null;
        // In debug builds every non-empty body is logged.
        if (SDKInit.isDebug() && !TextUtils.isEmpty(message.getBody())) {
            LogUtil.e("收到了Message消息：" + message.getBody());
        }

        // Skips bean building when the body is empty or the literal text "null". iMsgBean then
        // stays null when handed on at the end.
        if (message != null && !TextUtils.isEmpty(message.getBody()) && !"null".equals(message.getBody())) {
            int msgType = -1;
            try {
                // The subject carries the numeric message type. A missing or non-numeric subject
                // drops the whole stanza before IncomingMessageHandler is called.
                msgType = Integer.parseInt(message.getSubject());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // BeanFactory picks the bean class from msgType and fills it from the JSON body.
            iMsgBean = BeanFactory.getMsgBeanByType(msgType, message.getBody());
            // A delay element marks a message that was delivered late. The remind flag is set only
            // for messages without one, i.e. live deliveries.
            DelayInformation delaytime = (DelayInformation) message.getExtension("urn:xmpp:delay");
            ((BaseMsgBean) iMsgBean).setRemind(null == delaytime);
            // The server time comes from a custom "time" child element in the jabber:client
            // namespace, if present.
            StandardExtensionElement timeS = (StandardExtensionElement) message.getExtension("time", "jabber:client");
            String time = null;
            if (timeS != null) {
                time = timeS.getText();
            }
            // 撤回消息设置撤回时间
            if (((BaseMsgBean) iMsgBean).getMsgType() == BaseMsgBean.MsgType.WITHDRAW) {
                // This overrides any stanza time element with the bean's own objMsgTime.
                time = ((WithDrawMsgBean) iMsgBean).getObjMsgTime();
            }
            // An empty time leaves whatever time the bean got from its JSON body.
            if (!TextUtils.isEmpty(time)) {
                ((BaseMsgBean) iMsgBean).setMsgTime(time);
            }
            // Subject "5" is a receipt. The bean is retyped as MSGRECEIPT, and the stored log row
            // with this msgID is set to RECEIVEING with the bean's time, in the table chosen by
            // chat mode.
            if (null != message && "5".equals(message.getSubject())) {
                ((BaseMsgBean) iMsgBean).setMsgType(BaseMsgBean.MsgType.MSGRECEIPT);
                if (ChatMode.CHAT.equals(((BaseMsgBean) iMsgBean).getMode())) {
                    DBChatLogs.changeStatus(SDKInit.getContext(), BaseMsgBean.Status.RECEIVEING, ((BaseMsgBean) iMsgBean).getMsgID(), ((BaseMsgBean) iMsgBean).getMsgTime());
                } else if (ChatMode.GROUPCHAT.equals(((BaseMsgBean) iMsgBean).getMode())) {
                    DBGroupChatLogs.changeStatus(SDKInit.getContext(), BaseMsgBean.Status.RECEIVEING, ((BaseMsgBean) iMsgBean).getMsgID(), ((BaseMsgBean) iMsgBean).getMsgTime());

                } else if (ChatMode.PUBPLAT.equals(((BaseMsgBean) iMsgBean).getMode())) {
                    DBPubPlatLogs.changeStatus(SDKInit.getContext(), BaseMsgBean.Status.RECEIVEING, ((BaseMsgBean) iMsgBean).getMsgID(), ((BaseMsgBean) iMsgBean).getMsgTime());
                }
            }
        }
        // Receipts and ordinary messages both end here. So does a null bean when the body was
        // skipped.
        IncomingMessageHandler.onReceive(SDKInit.getContext(), iMsgBean, true);
    }

    /**
     * 服务端特殊事件消息
     *
     * @param iq stanza
     * @return event消息
     */
    public static EventMsgBean parseEventMsg(UnparsedIQ iq) {
        // Expects the IQ content to start exactly with the 27-character prefix "<msg
        // xmlns='jabber:client'>". start is that fixed offset, not a search result, and the
        // payload runs up to the first "</msg>".
        String iqContent = iq.getContent().toString();
        if (!TextUtils.isEmpty(iqContent)) {
            int start = "<msg xmlns='jabber:client'>".length();
            int end = iqContent.indexOf("</msg>");
            // With no closing tag, end is -1. With a payload that would be empty or negative, the
            // check fails and null is returned.
            if (start < end) {
                // &quot; becomes a single quote, which Gson's lenient string parsing accepts.
                String content = iqContent.substring(start, end).replace("&quot;", "\'");
                // The extracted text is read as JSON into an EventMsgBean.
                return GsonUtil.getInstance().fromJson(content, EventMsgBean.class);
            }
        }
        return null;
    }
}
