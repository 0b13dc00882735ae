package com.garnedor.mp.sdk.im.bean;

import com.garnedor.mp.sdk.core.utils.GsonUtil;

/**
 * Builds the concrete message bean from its JSON form, chosen by the numeric message type.
 */
public class BeanFactory {
    /**
     * msgType is a MsgType ordinal, e.g. 3 selects FileMsgBean and 8 selects ArticleMsgBean.
     */
    public static BaseMsgBean getMsgBeanByType (int msgType, String msgBean) {
        BaseMsgBean bean;
        if (msgType == BaseMsgBean.MsgType.TEXT.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgBean, TextMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.AUDIO.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgBean, VoiceMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.NOTICE.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgBean, NoticeMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.IMAGE.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgBean, ImgMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.FILETYPE.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgBean, FileMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.ARTICLES.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgBean, ArticleMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.WITHDRAW.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgBean, WithDrawMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.MENTION.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgBean, MentionMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.VCARD.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgBean, VCardMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.LOCATION.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgBean, LocationMsgBean.class);
        } else if (msgType == BaseMsgBean.MsgType.VIDEOCALL.ordinal()) {
            bean = GsonUtil.getInstance().fromJson(msgBean, VideoCallMsgBean.class);
        } else {
            bean = GsonUtil.getInstance().fromJson(msgBean, BaseMsgBean.class);
        }
        return bean;
    }
}
