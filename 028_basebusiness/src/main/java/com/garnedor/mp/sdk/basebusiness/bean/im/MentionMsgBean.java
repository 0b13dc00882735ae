/*
 * Builds and carries an @-mention message. create fills a new outgoing message from the user
 * returned by SDKInit.getUser(), stamped with the current time, a fresh GUID, the MENTION type and
 * the id of the one mentioned. writeToParcel and CREATOR move the shared message fields, mentionId
 * and four enum ordinals through a Parcel in one fixed order.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;

public class MentionMsgBean extends BaseMsgBean implements Parcelable {

    /**
     * Set by create and parceled right after the company fields; nothing here checks its value.
     */
    private String mentionId;

    /**
     * contactId becomes receiverCode. SDKInit.getUser() is called four times for sender and
     * company fields, so a user must be set before this runs. The message starts as SENDING and
     * ISREAD. The return type is BaseMsgBean, so a caller needs a cast to reach getMentionId.
     */
    public static BaseMsgBean create(String contactId, String receiverName, ChatMode mode, String body, String mentionId) {
        MentionMsgBean msgBean =new MentionMsgBean();
        msgBean.setBody(body);
        String currentTime = DateUtil.getCurrentTime();
        msgBean.setMsgTime(currentTime);
        msgBean.setReceiverCode(contactId);
        msgBean.setSenderCode(SDKInit.getUser().getUid());
        msgBean.setSenderName(SDKInit.getUser().getName());
        msgBean.setReceiverName(receiverName);
        msgBean.setResource(SDKConst.ORIGIN);
        msgBean.setMsgType(MsgType.MENTION);
        msgBean.setStatus(Status.SENDING);
        msgBean.setMode(mode);
        msgBean.setMsgID(PublicTool.generateGUID());
        msgBean.setRead(Read.ISREAD);
        msgBean.setCompName(SDKInit.getUser().getCompName());
        msgBean.setCompID(SDKInit.getUser().getCompId());
        msgBean.setMentionId(mentionId);
        return msgBean;
    }

    public String getMentionId() {
        return mentionId;
    }

    public void setMentionId(String mentionId) {
        this.mentionId = mentionId;
    }

    /**
     * No file descriptors are written into the parcel, so 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getMsgID());
        parcel.writeString(getMsgTime());
        parcel.writeString(getBody());
        parcel.writeString(getSenderCode());
        parcel.writeString(getSenderName());
        parcel.writeString(getReceiverCode());
        parcel.writeString(getReceiverName());
        parcel.writeInt(getShowOrder());
        parcel.writeString(getResource());
        parcel.writeString(getCompID());
        parcel.writeString(getCompName());
        parcel.writeString(mentionId);
        parcel.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
        parcel.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        parcel.writeInt(getRead() == null ? -1 : getRead().ordinal());
        parcel.writeInt(getMode() == null ? -1 : getMode().ordinal());
    }

    public static final Parcelable.Creator<MentionMsgBean> CREATOR = new Parcelable.Creator<MentionMsgBean>() {
        @Override
        public MentionMsgBean createFromParcel(Parcel parcel) {
            MentionMsgBean messageBean = new MentionMsgBean();
            // 基础属性
            messageBean.setMsgID(parcel.readString());
            messageBean.setMsgTime(parcel.readString());
            messageBean.setBody(parcel.readString());
            messageBean.setSenderCode(parcel.readString());
            messageBean.setSenderName(parcel.readString());
            messageBean.setReceiverCode(parcel.readString());
            messageBean.setReceiverName(parcel.readString());
            messageBean.setShowOrder(parcel.readInt());
            messageBean.setResource(parcel.readString());
            // 组织
            messageBean.setCompID(parcel.readString());
            messageBean.setCompName(parcel.readString());
            // id
            messageBean.setMentionId(parcel.readString());
            // A -1 ordinal is read back as a null enum, and the later enums are still read.
            try {
                // 枚举
                messageBean.setMsgType(enumAt(MsgType.values(), parcel.readInt()));
                messageBean.setStatus(enumAt(Status.values(), parcel.readInt()));
                messageBean.setRead(enumAt(Read.values(), parcel.readInt()));
                messageBean.setMode(enumAt(ChatMode.values(), parcel.readInt()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return messageBean;
        }

        @Override
        public MentionMsgBean[] newArray(int i) {
            return new MentionMsgBean[i];
        }
    };
}
