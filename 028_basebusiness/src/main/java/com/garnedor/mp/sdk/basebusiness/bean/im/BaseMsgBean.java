/*
 * The shared message model: strings for ids, time, body, sender, receiver, origin and company,
 * enums for status, type and read state, a chat mode, and reminder fields. Getters for type, read
 * state and mode fill in TEXT, UNREAD and CHAT lazily when the field is null. writeToParcel,
 * readFromParcel and the Parcel constructor share one field order, with each enum written as its
 * ordinal or -1 for null, and CREATOR rebuilds plain BaseMsgBean objects from it. enumAt is the
 * helper subclasses use to turn those ordinals back into enums.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;

/**
 * 消息实体基类 包括以下消息类型：文本、语音、文件、图片
 */
public class BaseMsgBean implements IMsgBean,Parcelable {

    private String msgID;
    private String msgTime;
    private String body;
    private String senderCode;
    private String senderName;
    private String receiverCode;
    private String receiverName;
    private Status status;
    private MsgType msgType;
    private Read read;
    private int showOrder;

    private String resource;// "origin", "ios", "android"

    private String compID;
    private String compName;
    private ChatMode mode;
    private boolean remind;//是否提醒
    private String remindType;//提醒类型
    private int unReadNum;//消息未读数

    /**
     * Read, Status and MsgType travel as ordinals in parcels, so their constant order is part of
     * the wire format: adding a constant anywhere but the end shifts every later value.
     */
    public enum Read {
        UNREAD, // 未读
        ISREAD // 已读
    }

    public enum Status {
        FAILED, // 发送失败
        SENDING, // 正在发送
        RECEIVEING // 接收成功
    }

    /**
     * Ordinals double as the int type that BeanFactory compares against: TEXT is 0, ARTICLES 8,
     * LOCATION 12, MEETING 13; IMPTEXT, MSGRECEIPT and IMPMSGRECEIPT have no dedicated class
     * there.
     */
    public enum MsgType {
        TEXT, // 消息是文字
        IMAGE, // 消息是图片类型
        AUDIO, // 消息是语音类型
        FILETYPE, // 消息是文件类型
        IMPTEXT, // 消息是重要文字
        MSGRECEIPT, // 消息是回执类型
        IMPMSGRECEIPT, // 消息是重要文字，有回执类型
        NOTICE, // 消息是通知类型
        ARTICLES, // 多图文消息
        WITHDRAW, // 撤回
        MENTION, // 提醒
        VCARD,// 名片
        LOCATION,// 位置
        MEETING
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSenderCode() {
        return senderCode;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverCode() {
        return receiverCode;
    }

    public void setReceiverCode(String receiverCode) {
        this.receiverCode = receiverCode;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getCompID() {
        return compID;
    }

    public void setCompID(String compID) {
        this.compID = compID;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public MsgType getMsgType() {
        // Lazy default with a side effect: an unset type becomes TEXT and is stored, so a bean
        // whose getter has been called parcels its type as 0 here, while one never read parcels as
        // -1.
        if (null == msgType) {
            msgType = MsgType.TEXT;
        }
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public ChatMode getMode() {
        // Same pattern: a null mode is replaced by CHAT and kept.
        if (null == mode) {
            mode = ChatMode.CHAT;
        }
        return mode;
    }

    public void setMode(ChatMode mode) {
        this.mode = mode;
    }

    public Read getRead() {
        // A null read state becomes UNREAD and is kept.
        if (null == read) {
            read = Read.UNREAD;
        }
        return read;
    }

    public void setRead(Read read) {
        this.read = read;
    }

    public int getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgID);
        dest.writeString(this.msgTime);
        dest.writeString(this.body);
        dest.writeString(this.senderCode);
        dest.writeString(this.senderName);
        dest.writeString(this.receiverCode);
        dest.writeString(this.receiverName);
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeInt(this.msgType == null ? -1 : this.msgType.ordinal());
        dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
        dest.writeInt(this.read == null ? -1 : this.read.ordinal());
        dest.writeInt(this.showOrder);
        dest.writeString(this.resource);
        dest.writeString(this.compID);
        dest.writeString(this.compName);
        // remind goes out as one byte, 1 for true and 0 for false; the readers treat any non-zero
        // byte as true.
        dest.writeByte(this.remind ? (byte) 1 : (byte) 0);
        dest.writeString(this.remindType);
        dest.writeInt(this.unReadNum);
    }

    /**
     * Refills this existing bean from a parcel in writeToParcel's order; an ordinal of -1 becomes
     * null, and one beyond the enum's range throws ArrayIndexOutOfBoundsException, leaving the
     * fields read so far already overwritten.
     */
    public void readFromParcel(Parcel source) {
        this.msgID = source.readString();
        this.msgTime = source.readString();
        this.body = source.readString();
        this.senderCode = source.readString();
        this.senderName = source.readString();
        this.receiverCode = source.readString();
        this.receiverName = source.readString();
        int tmpStatus = source.readInt();
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        int tmpMsgType = source.readInt();
        this.msgType = tmpMsgType == -1 ? null : MsgType.values()[tmpMsgType];
        int tmpMode = source.readInt();
        this.mode = tmpMode == -1 ? null : ChatMode.values()[tmpMode];
        int tmpRead = source.readInt();
        this.read = tmpRead == -1 ? null : Read.values()[tmpRead];
        this.showOrder = source.readInt();
        this.resource = source.readString();
        this.compID = source.readString();
        this.compName = source.readString();
        this.remind = source.readByte() != 0;
        this.remindType = source.readString();
        this.unReadNum = source.readInt();
    }

    public BaseMsgBean() {
    }

    /**
     * Same reads as readFromParcel, used by CREATOR; keep both in step with writeToParcel.
     */
    protected BaseMsgBean(Parcel in) {
        this.msgID = in.readString();
        this.msgTime = in.readString();
        this.body = in.readString();
        this.senderCode = in.readString();
        this.senderName = in.readString();
        this.receiverCode = in.readString();
        this.receiverName = in.readString();
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        int tmpMsgType = in.readInt();
        this.msgType = tmpMsgType == -1 ? null : MsgType.values()[tmpMsgType];
        int tmpMode = in.readInt();
        this.mode = tmpMode == -1 ? null : ChatMode.values()[tmpMode];
        int tmpRead = in.readInt();
        this.read = tmpRead == -1 ? null : Read.values()[tmpRead];
        this.showOrder = in.readInt();
        this.resource = in.readString();
        this.compID = in.readString();
        this.compName = in.readString();
        this.remind = in.readByte() != 0;
        this.remindType = in.readString();
        this.unReadNum = in.readInt();
    }

    /**
     * The enum of a parcelled ordinal: -1, written for an unset enum, reads back as null.
     */
    protected static <E> E enumAt(E[] values, int ordinal) {
        // Any negative ordinal gives null, not only -1; an ordinal at or past values.length still
        // throws, e.g. 3 on the three Status values.
        return ordinal < 0 ? null : values[ordinal];
    }

    /**
     * Always builds a BaseMsgBean, never a subclass; ArticleMsgBean and LocationMsgBean declare
     * their own CREATOR with their own layout.
     */
    public static final Parcelable.Creator<BaseMsgBean> CREATOR = new Parcelable.Creator<BaseMsgBean>() {
        @Override
        public BaseMsgBean createFromParcel(Parcel source) {
            return new BaseMsgBean(source);
        }

        @Override
        public BaseMsgBean[] newArray(int size) {
            return new BaseMsgBean[size];
        }
    };
}
