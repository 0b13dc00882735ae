/*
 * Turns a JSON message into the bean class that matches its integer type code, parsing with the
 * shared GsonUtil instance. The code is compared against MsgType ordinals in a chain of ifs, and
 * the first match picks the target class.
 */
package com.garnedor.mp.sdk.im.bean;

import com.garnedor.mp.sdk.core.utils.GsonUtil;

public class BeanFactory {
    /**
     * msgType only chooses the class; the resulting bean's own msgType comes from the JSON.
     * Example: 8 equals ARTICLES.ordinal(), so the JSON is parsed as an ArticleMsgBean.
     */
    public static BaseMsgBean getMsgBeanByType (int msgType, String msgJson) {
        BaseMsgBean bean;
        if (msgType == BaseMsgBean.MsgType.TEXT.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgJson, TextMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.AUDIO.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgJson, VoiceMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.NOTICE.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgJson, NoticeMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.IMAGE.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgJson, ImgMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.FILETYPE.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgJson, FileMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.ARTICLES.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgJson, ArticleMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.WITHDRAW.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgJson, WithDrawMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.MENTION.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgJson, MentionMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.VCARD.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgJson, VCardMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.LOCATION.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgJson, LocationMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.VIDEOCALL.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgJson, VideoCallMsgBean.class);
        } else {
            // IMPTEXT, MSGRECEIPT, IMPMSGRECEIPT and any code outside 0 to 13 land here. JSON keys
            // that exist only on a subclass are then not mapped into the bean.
            bean = GsonUtil.getInstance().fromJson(msgJson, BaseMsgBean.class);
        }
        return bean;
    }
}
