/*
 * Turns a JSON message string into the concrete message bean chosen by an int type code, parsing
 * it with GsonUtils.fromJson. The code is compared against MsgType ordinals in an else-if chain,
 * and any code without a branch falls through to a plain BaseMsgBean.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import com.blankj.utilcode.util.GsonUtils;

/**
 * Bean工厂
 *
 */

public class BeanFactory {

    /**
     * 根据消息类型创建消息对象
     */
    public static BaseMsgBean getMsgBeanByType(int type, String msgStr) {
        BaseMsgBean msgBean = null;

        // type only selects the class; the bean's own msgType comes from the JSON, or TEXT via
        // getMsgType if absent. Example: type 8 equals ARTICLES.ordinal() and yields an
        // ArticleMsgBean, while 4 (IMPTEXT), 5, 6 or an out-of-range value like 99 lands in the
        // final else.
        if (type == BaseMsgBean.MsgType.TEXT.ordinal()) {
            // 文本消息
            msgBean = GsonUtils.fromJson(msgStr, TextMsgBean.class);

        } else if (type == BaseMsgBean.MsgType.AUDIO.ordinal()) {
            // 音频消息
            msgBean = GsonUtils.fromJson(msgStr, VoiceMsgBean.class);

        }  else if (type == BaseMsgBean.MsgType.NOTICE.ordinal()) {

            // 通知消息
            msgBean = GsonUtils.fromJson(msgStr, NoticeMsgBean.class);

        } else if (type == BaseMsgBean.MsgType.IMAGE.ordinal()) {

            // 图片消息
            msgBean = GsonUtils.fromJson(msgStr, ImgMsgBean.class);

        } else if (type == BaseMsgBean.MsgType.FILETYPE.ordinal()) {

            // 文件消息
            msgBean = GsonUtils.fromJson(msgStr, FileMsgBean.class);

        } else if (type == BaseMsgBean.MsgType.ARTICLES.ordinal()) {

            // 多图文消息
            msgBean = GsonUtils.fromJson(msgStr, ArticleMsgBean.class);

        }else if (type == BaseMsgBean.MsgType.WITHDRAW.ordinal()) {

            // 撤回消息
            msgBean = GsonUtils.fromJson(msgStr, WithDrawMsgBean.class);

        }else if (type == BaseMsgBean.MsgType.MENTION.ordinal()) {

            // 提醒消息
            msgBean = GsonUtils.fromJson(msgStr, MentionMsgBean.class);

        }else if (type == BaseMsgBean.MsgType.VCARD.ordinal()) {
            // 名片
            msgBean = GsonUtils.fromJson(msgStr, VCardMsgBean.class);
        }else if (type == BaseMsgBean.MsgType.LOCATION.ordinal()) {
            // 位置
            msgBean = GsonUtils.fromJson(msgStr, LocationMsgBean.class);
        }else if (type == BaseMsgBean.MsgType.MEETING.ordinal()) {
            // 会议
            msgBean = GsonUtils.fromJson(msgStr, MeetingMsgBean.class);
        }else {
            // 普通消息
            msgBean = GsonUtils.fromJson(msgStr, BaseMsgBean.class);
        }

        return msgBean;
    }
}
