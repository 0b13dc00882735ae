/*
 * The shared message model: plain fields for ids, sender, receiver, company, body and time, plus
 * four enums, with Parcelable support that subclasses copy and extend. writeToParcel writes the
 * fields straight from storage, so an unset enum becomes -1, and CREATOR reads them in the same
 * order, turning -1 back into null through enumAt. The getters for msgType, mode and read store a
 * default the first time they see null, so any code that goes through those getters, subclass
 * writers included, never sees null for those three. Enum ordinals are the wire values, so
 * reordering constants changes what existing parcels and integer type codes mean.
 */
package com.garnedor.mp.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;

public class BaseMsgBean implements Parcelable, IMsgBean {
    /*** 普通消息所需参数 ***/
    /** 消息唯一标识 */
    private String msgID;
    /** 发送时间 */
    private String msgTime;
    /** 消息主题内容 */
    private String body;
    /**
     * 消息发送者code
     */
    private String senderCode;
    /**
     * 消息发送者名称
     */
    private String senderName;
    /**
     * 消息接收者code
     */
    private String receiverCode;
    /**
     * 消息接收者名称
     */
    private String receiverName;
    /**
     * 消息状态
     */
    private Status status;
    /**
     * 消息所属单位id
     */
    private String compID;
    /**
     * 消息所属单位名称
     */
    private String compName;

    /***有新消息是否提醒***/
    /** 是否提醒 */
    private boolean remind;
    /**
     * Like remind above it, this field is not written by writeToParcel, so a parcelled copy loses
     * both.
     */
    private String remindType;
    /**
     * 消息类型
     */
    private MsgType msgType;

    private ChatMode mode;

    private Read read;

    private int showOrder;

    private String resource;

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

    public MsgType getMsgType() {
        // Lazy default: the first call on an unset bean stores TEXT in the field, so later
        // parcelling writes ordinal 0 rather than -1.
        if (msgType == null) {
            msgType = MsgType.TEXT;
        }
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public ChatMode getMode() {
        // Same lazy default as getMsgType, storing ChatMode.CHAT.
        if (mode == null) {
            mode = ChatMode.CHAT;
        }
        return mode;
    }

    public void setMode(ChatMode mode) {
        this.mode = mode;
    }

    public Read getRead() {
        // Stores UNREAD on the first call when unset. Status has no such default and may stay
        // null.
        if (read == null) {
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

    /**
     * 消息状态(发送中、失败、接收中)
     */
    public enum Status {
        /**
         * Ordinals 0, 1 and 2 are written to parcels and read back through enumAt, so -1 gives
         * null and 3 or more throws inside the Creator's try block.
         */
        FAILED,
        SENDING,
        RECEIVEING
    }

    /**
     * 消息类型
     */
    public enum MsgType {
        /**
         * TEXT is ordinal 0 and VIDEOCALL 13. BeanFactory compares its integer argument to these
         * ordinals, so inserting a constant shifts every later type code; ARTICLES, for example,
         * would move from 8 to 9.
         */
        TEXT,
        IMAGE,
        AUDIO,
        FILETYPE,
        IMPTEXT,
        MSGRECEIPT,
        IMPMSGRECEIPT,
        NOTICE,
        ARTICLES,
        WITHDRAW,
        MENTION,
        VCARD,
        LOCATION,
        VIDEOCALL
    }

    /**
     * 是否已读
     */
    public enum Read {
        /**
         * UNREAD is 0 and ISREAD 1, the values a parcel carries for this field.
         */
        UNREAD,
        ISREAD
    }

    /*** 序列化方法 ***/

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgID);
        dest.writeString(msgTime);
        dest.writeString(body);
        dest.writeString(senderCode);
        dest.writeString(senderName);
        dest.writeString(receiverCode);
        dest.writeString(receiverName);
        dest.writeInt(showOrder);
        dest.writeString(resource);
        dest.writeString(compID);
        dest.writeString(compName);
        // Raw fields, not getters, so an unset msgType, status, read or mode is written as -1 and
        // stays null after unparcelling until a getter defaults it.
        dest.writeInt(msgType == null ? -1 : msgType.ordinal());
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeInt(read == null ? -1 : read.ordinal());
        dest.writeInt(mode == null ? -1 : mode.ordinal());
    }

    /**
     * The enum of a parcelled ordinal: -1, written for an unset enum, reads back as null.
     */
    protected static <E> E enumAt(E[] values, int ordinal) {
        // Example: enumAt(Read.values(), 1) gives ISREAD and -1 gives null, while 2 throws
        // ArrayIndexOutOfBoundsException, which each Creator here catches.
        return ordinal < 0 ? null : values[ordinal];
    }

    public static final Creator<BaseMsgBean> CREATOR = new Creator<BaseMsgBean>() {

        @Override
        public BaseMsgBean createFromParcel(Parcel source) {
            // Only the base fields are restored here. A subclass needs its own CREATOR to rebuild
            // its extra fields and its own type.
            BaseMsgBean bean = new BaseMsgBean();
            bean.setMsgID(source.readString());
            bean.setMsgTime(source.readString());
            bean.setBody(source.readString());
            bean.setSenderCode(source.readString());
            bean.setSenderName(source.readString());
            bean.setReceiverCode(source.readString());
            bean.setReceiverName(source.readString());
            bean.setShowOrder(source.readInt());
            bean.setResource(source.readString());
            bean.setCompID(source.readString());
            bean.setCompName(source.readString());
            // A -1 ordinal marks an unset enum and is read back as null, leaving the other enums
            // intact. The getters then default msgType, read and mode, but status stays null.
            try {
                int type = source.readInt();
                bean.setMsgType(enumAt(MsgType.values(), type));
                int status = source.readInt();
                bean.setStatus(enumAt(Status.values(), status));
                int read = source.readInt();
                bean.setRead(enumAt(Read.values(), read));
                int mode = source.readInt();
                bean.setMode(enumAt(ChatMode.values(), mode));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }

        @Override
        public BaseMsgBean[] newArray(int size) {
            return new BaseMsgBean[size];
        }
    };
}
