/*
 * Carries a group notice message tagged with an EventType, plus a value string and a receiver
 * string, on top of the shared message fields. writeToParcel writes the shared fields, value,
 * receiver, then five ordinals with -1 for null. CREATOR reads them back in the same order.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;

/**
 * 通知消息类
 */
public class NoticeMsgBean extends BaseMsgBean implements Parcelable {
    /**
     * Parceled as its ordinal after the four shared enums, so it is the last int in the parcel.
     */
    private EventType eventType;

    private String value;
    private String receiver;

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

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

        // value and receiver are both strings, so swapping their write or read order would
        // silently exchange them instead of failing.
        parcel.writeString(value);
        parcel.writeString(receiver);

        parcel.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
        parcel.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        parcel.writeInt(getRead() == null ? -1 : getRead().ordinal());
        parcel.writeInt(getMode() == null ? -1 : getMode().ordinal());
        parcel.writeInt(eventType == null ? -1 : eventType.ordinal());
    }

    public static final Parcelable.Creator<NoticeMsgBean> CREATOR = new Parcelable.Creator<NoticeMsgBean>() {
        @Override
        public NoticeMsgBean createFromParcel(Parcel parcel) {
            NoticeMsgBean messageBean = new NoticeMsgBean();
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

            messageBean.setValue(parcel.readString());
            messageBean.setReceiver(parcel.readString());
            // A -1 ordinal reads back as null, and the enums after it are still read.
            try {
                // 枚举
                int ordinal = parcel.readInt();
                messageBean.setMsgType(enumAt(MsgType.values(), ordinal));
                ordinal = parcel.readInt();
                messageBean.setStatus(enumAt(Status.values(), ordinal));
                ordinal = parcel.readInt();
                messageBean.setRead(enumAt(Read.values(), ordinal));
                ordinal = parcel.readInt();
                messageBean.setMode(enumAt(ChatMode.values(), ordinal));
                ordinal = parcel.readInt();
                messageBean.setEventType(enumAt(EventType.values(), ordinal));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return messageBean;
        }

        @Override
        public NoticeMsgBean[] newArray(int i) {
            return new NoticeMsgBean[i];
        }
    };

    /**
     * Declaration order fixes the number sent, BLANK as 0 through ASSIGNMENTADMIN as 6, so
     * inserting a constant mid-list renumbers every one after it.
     */
    public enum EventType {
        BLANK, //空白
        CREATEGROUP, //群聊创建
        DELETEGROUP, //群聊解散
        DELETEUSER, //有人退群
        MODIFYGROUPNAME, //修改群聊信息
        ADDUSER, //有人入群
        ASSIGNMENTADMIN//任命管理员
    }
}
