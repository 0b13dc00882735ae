/*
 * Reacts to stanzas delivered to this listener by the XMPP connection. Unparsed IQ stanzas are
 * read as JSON event beans and applied on the spot, and this branch returns early. Their effects
 * are marking conversations read, deleting logs, clearing notifications, refreshing group video
 * participants, or ending a call answered on another device. Message stanzas with a body become
 * message beans chosen by their numeric subject and get a remind flag and time, and receipts
 * update the stored status. The resulting bean is then passed to MessageProcessor.receiveMsg.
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
import com.garnedor.mp.sdk.im.chat.processor.MessageProcessor;
import com.garnedor.mp.sdk.im.client.IVideoCallService;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.sdk.im.db.DBPubPlatLogs;
import com.garnedor.mp.sdk.im.utils.NotificationUtil;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.UnparsedIQ;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

/**
 * Keeps no fields; its effects go to SDKInit, the chat log tables, notifications, the event bus
 * and MessageProcessor.
 */
public class MessageStanzaListener implements StanzaListener {

    /**
     * Pulls the JSON text out of IQ content wrapped in a msg element and parses it as an
     * EventMsgBean; returns null when the content is empty or nothing lies between the tags.
     */
    public static EventMsgBean convertIQMsg2EventMsg(UnparsedIQ packet){
        String msgstr = packet.getContent().toString();
        if(!TextUtils.isEmpty(msgstr)){
            // Assumes the content starts with this exact 27-character opening tag; for "<msg
            // xmlns='jabber:client'>{...}</msg>" the substring starts at index 27, on the opening
            // brace.
            int begin = "<msg xmlns='jabber:client'>".length();
            int end = msgstr.indexOf("</msg>");
            // A missing closing tag makes indexOf return -1, so this test fails and null is
            // returned.
            if(begin < end){
                String eventJson = msgstr.substring(begin, end);
                // XML-escaped double quotes in the payload become single quotes before Gson parses
                // it.
                eventJson = eventJson.replace("&quot;", "'");
                return GsonUtil.getInstance().fromJson(eventJson, EventMsgBean.class);
            }
        }
        return null;
    }



    /**
     * Splits on stanza kind: IQ events are handled here and return early, while a Message builds a
     * bean for the final MessageProcessor.receiveMsg call.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void processStanza(Stanza packet) {
        // Holds the bean from either branch; it stays null when a Message has no usable body.
        IMsgBean msg = null;
        if (packet instanceof UnparsedIQ) {
            UnparsedIQ tempIq = (UnparsedIQ) packet;
            msg = convertIQMsg2EventMsg(tempIq);
            // An IQ that yields no event falls through to the Message check below, which returns
            // because an IQ is not a Message.
            if(msg instanceof EventMsgBean){
                try{
                    EventMsgBean eventMsgBean = (EventMsgBean)msg;
                    if (eventMsgBean != null) {
                        // Open or close window events from a resource other than SDKConst.ORIGIN
                        // mark that conversation read in the table for its chat mode; the CHAT
                        // table also takes the current user's uid.
                        if(!eventMsgBean.getSenderResource().equals(SDKConst.ORIGIN)&&
                                (eventMsgBean.getEventType() == EventMsgBean.EventType.OPENWINDOW
                                        ||eventMsgBean.getEventType() == EventMsgBean.EventType.CLOSEWINDOW)){
                            if (eventMsgBean.getChatMode() == ChatMode.CHAT) {
                                DBChatLogs.changeReadStatus(SDKInit.getContext(), eventMsgBean.getObjID(),SDKInit.getUser().getUid());
                            } else if (eventMsgBean.getChatMode() == ChatMode.GROUPCHAT) {
                                DBGroupChatLogs.changeReadStatus(SDKInit.getContext(), eventMsgBean.getObjID());
                            } else if(eventMsgBean.getChatMode() == ChatMode.PUBPLAT){
                                DBPubPlatLogs.changeReadStatus(SDKInit.getContext(), eventMsgBean.getObjID());
                            }
                            // The notification is cleared and sticky event 20012 is posted even
                            // when no chat mode matched.
                            NotificationUtil.clearNotification(eventMsgBean.getChatMode(), eventMsgBean.getObjID());
                            EventBusUtil.sendStickyEvent(MessageEventSDK.getInstance(20012,""));
                        } else if (!eventMsgBean.getSenderResource().equals(SDKConst.ORIGIN)
                                && eventMsgBean.getEventType() == EventMsgBean.EventType.DELETELOG){
                            // Delete-log events from another resource remove the conversation's
                            // stored log for its chat mode, then clear notifications and post the
                            // same sticky event.
                            if (eventMsgBean.getChatMode() == ChatMode.GROUPCHAT) {
                                DBGroupChatLogs.delete(SDKInit.getContext(), eventMsgBean.getObjID());
                            } else if(eventMsgBean.getChatMode() == ChatMode.CHAT){
                                DBChatLogs.delete(SDKInit.getContext(), eventMsgBean.getObjID(),SDKInit.getUser().getUid());
                            }else if(eventMsgBean.getChatMode() == ChatMode.PUBPLAT){
                                DBPubPlatLogs.delete(SDKInit.getContext(), eventMsgBean.getObjID());
                            }
                            NotificationUtil.clearNotification(eventMsgBean.getChatMode(),eventMsgBean.getObjID());
                            EventBusUtil.sendStickyEvent(MessageEventSDK.getInstance(20012,""));
                        } else if(eventMsgBean.getEventType()==EventMsgBean.EventType.VIDEO_OUT
                                ||eventMsgBean.getEventType()==EventMsgBean.EventType.VIDEOS_REFUSE
                                ||eventMsgBean.getEventType()==EventMsgBean.EventType.VIDEO_NORESPONSE
                                ||eventMsgBean.getEventType()==EventMsgBean.EventType.VIDEO_DROP
                                ||eventMsgBean.getEventType()==EventMsgBean.EventType.VIDEO_ADD){
                            //群组视频
                            if(ChatMode.GROUPCHAT == eventMsgBean.getChatMode()){
                                // Group video status changes ask the video call module, looked up
                                // through its ARouter path, to refresh participants; these event
                                // types do nothing here for other chat modes.
                                IVideoCallService videoCallService = (IVideoCallService)
                                        ARouter.getInstance().build("/videocalllib/videocallCrossModuleService").navigation();
                                videoCallService.groupCallRefreshParticipant();
                            }
                        }else if(eventMsgBean.getEventType()==EventMsgBean.EventType.VIDEO_ING
                                && !SDKConst.OF_RESOURCE.equals(eventMsgBean.getSenderResource())
                                && SDKInit.getUser().getUid().equals(eventMsgBean.getSenderCode())){

                            //被其他设备接听了，则老接受结束通话
                            IVideoCallService videoCallService = (IVideoCallService)
                                    ARouter.getInstance().build("/videocalllib/videocallCrossModuleService").navigation();
                            // Reached when the current user's own account, on a resource other
                            // than SDKConst.OF_RESOURCE, reports the call in progress, so the
                            // local call is disconnected.
                            videoCallService.videoCallDisconnect();
                            //跟新消息显示
                            NoticeMsgBean noticeMsgBean = new NoticeMsgBean();
                            // A notice bean built from the event's chat id, mode, sender and time
                            // is saved to the chat log and passed to MessageProcessor so the
                            // conversation shows it.
                            noticeMsgBean.setBody("已在其他设备接听");
                            noticeMsgBean.setEventType(NoticeMsgBean.EventType.VIDEOEND);
                            noticeMsgBean.setValue(eventMsgBean.getObjID());
                            noticeMsgBean.setMode(eventMsgBean.getChatMode());
                            noticeMsgBean.setReceiverCode(eventMsgBean.getSenderCode());
                            noticeMsgBean.setMsgTime(eventMsgBean.getEventTime());
                            DBChatLogs.saveChatLog(SDKInit.getContext(), noticeMsgBean);
                            MessageProcessor.receiveMsg(SDKInit.getContext(), noticeMsgBean, true);

                        }
                    }
                }catch (Exception e){
                    // Any exception from event handling is printed and swallowed, so the listener
                    // returns normally.
                    e.printStackTrace();
                }
                // IQ events never reach the MessageProcessor.receiveMsg call at the end.
                return;
            }
        }

        // Other stanza kinds are ignored here.
        if (!(packet instanceof Message)) {
            return;
        }

        Message message = (Message) packet;
        // The body is logged only when SDKInit reports debug mode.
        if (SDKInit.isDebug()) {
            if (!TextUtils.isEmpty(message.getBody())) {
                LogUtil.e("收到了Message消息：" + message.getBody());
            }
        }
        //传消息到MessageProcessor类
        if (null != message) {
            if (!TextUtils.isEmpty(message.getBody())) {
                // An empty body or the literal text "null" skips bean building, so msg stays null
                // for the hand-off below.
                if (!"null".equals(message.getBody())) {
                    int type = -1;
                    try{
                        // The subject carries the numeric type that picks the bean class; a
                        // missing or non-numeric subject aborts the whole stanza, so nothing
                        // reaches MessageProcessor.
                        type = Integer.parseInt(message.getSubject());
                    }catch (Exception e){
                        e.printStackTrace();
                        return;
                    }
                    msg = BeanFactory.getMsgBeanByType(type,
                            message.getBody());

                    // A delay extension marks delayed delivery, so remind is set only for messages
                    // that arrived without one.
                    DelayInformation delay = (DelayInformation)message.getExtension("urn:xmpp:delay");
                    ((BaseMsgBean)msg).setRemind((null == delay));

                    // The time comes from the time extension, but withdraw beans use the withdrawn
                    // message's time instead; if the result is empty, the bean keeps the time
                    // BeanFactory gave it.
                    String time = null;
                    StandardExtensionElement timeElement = (StandardExtensionElement)message.getExtension("time","jabber:client");
                    if(timeElement != null){
                        time = timeElement.getText();
                    }
                    if(((BaseMsgBean)msg).getMsgType() == BaseMsgBean.MsgType.WITHDRAW){
                        WithDrawMsgBean withDrawMsgBean = (WithDrawMsgBean)msg;
                        time = withDrawMsgBean.getObjMsgTime();
                    }
                    if(!TextUtils.isEmpty(time)){
                        ((BaseMsgBean)msg).setMsgTime(time);
                    }
                    // Subject "5" marks a receipt: the bean is retyped to MSGRECEIPT, and the
                    // stored message with that id is set to RECEIVEING in its mode's table, using
                    // the time chosen above.
                    if(null != message && "5".equals(message.getSubject())){
                        //如果收到一条消息回执，去更改状态
                        ((BaseMsgBean)msg).setMsgType(BaseMsgBean.MsgType.MSGRECEIPT);
                        if(ChatMode.CHAT.equals(((BaseMsgBean)msg).getMode())){
                            DBChatLogs.changeStatus(SDKInit.getContext(),BaseMsgBean.Status.RECEIVEING,((BaseMsgBean)msg).getMsgID(),((BaseMsgBean)msg).getMsgTime());
                        }else if(ChatMode.GROUPCHAT.equals(((BaseMsgBean)msg).getMode())){
                            DBGroupChatLogs.changeStatus(SDKInit.getContext(),BaseMsgBean.Status.RECEIVEING,((BaseMsgBean)msg).getMsgID(),((BaseMsgBean)msg).getMsgTime());
                        }else if(ChatMode.PUBPLAT.equals(((BaseMsgBean)msg).getMode())){
                            DBPubPlatLogs.changeStatus(SDKInit.getContext(),BaseMsgBean.Status.RECEIVEING,((BaseMsgBean)msg).getMsgID(),((BaseMsgBean)msg).getMsgTime());
                        }
                    }

                }
            }
        }

        //接收消息
        MessageProcessor.receiveMsg(SDKInit.getContext(), msg, true);
    }
}
