/*
 * Common envelope shared by the message beans: ids, time, body, sender and receiver, status, type,
 * mode, read flag, order, source, company, actual receiver, business id and micro-app receivers.
 * The nested enums give the allowed values for those fields, and FileStatus is used by
 * FileMsgBean. It is a plain mutable bean, so every field starts null until a builder such as
 * PushService sets it. Subclasses add only their payload fields.
 */
package com.garnedor.mp.im.model;

import java.io.Serializable;

/**
 * <p>
 *  消息基础实体类
 * </p>
 *
 * The enums below are stored by ordinal (MongoDB, queues, clients), so their constants keep the
 * order of the Android message beans; constants only the server has come last.
 */
public class BaseMsgBean implements Serializable {
    /**
     * 消息唯一标识
     */
    private String msgID;

    /**
     * 发送时间
     */
    private String msgTime;

    /**
     * 消息主题内容
     */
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
     * 消息类型
     */
    private MsgType msgType;

    /**
     * 消息模式
     */
    private Mode mode;

    /**
     * 是否已读
     */
    private Read read;

    /**
     * 显示顺序
     */
    private Integer showOrder;

    /**
     * 消息来源
     */
    private String resource;

    /**
     * 消息所属单位id
     */
    private String compID;

    /**
     * 消息所属单位名称
     */
    private String compName;

    /**
     * 消息实际接收人code
     */
    private Long msgReceiverCode;

    /**
     * 消息实际接收人名称
     */
    private String msgReceiverName;

    /**
     * 业务id
     */
    private String bId;

    /**
     * 微应用消息接收人code，逗号分隔
     */
    private String pubplatReceiverCode;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    /**
     * Time kept as text. PushService fills it with the yyyy-MM-dd HH:mm:ss format.
     */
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

    /**
     * For micro-app messages built by PushService this holds the app id, and the sender is the
     * system.
     */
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

    public MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Read getRead() {
        return read;
    }

    public void setRead(Read read) {
        this.read = read;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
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

    /**
     * A Long, while the sender and receiver codes are strings.
     */
    public Long getMsgReceiverCode() {
        return msgReceiverCode;
    }

    public void setMsgReceiverCode(Long msgReceiverCode) {
        this.msgReceiverCode = msgReceiverCode;
    }

    public String getMsgReceiverName() {
        return msgReceiverName;
    }

    public void setMsgReceiverName(String msgReceiverName) {
        this.msgReceiverName = msgReceiverName;
    }

    public String getBId() {
        return bId;
    }

    public void setBId(String bId) {
        this.bId = bId;
    }

    /**
     * One comma-separated string, so callers split it themselves.
     */
    public String getPubplatReceiverCode() {
        return pubplatReceiverCode;
    }

    public void setPubplatReceiverCode(String pubplatReceiverCode) {
        this.pubplatReceiverCode = pubplatReceiverCode;
    }

    /**
     * 消息状态(发送失败、发送中、接收成功)
     */
    public enum Status {
        /**
         * Ordinals are FAILED 0, SENDING 1 and RECEIVEING 2. PushService sets RECEIVEING.
         */
        FAILED, SENDING, RECEIVEING
    }

    /**
     * 消息类型; MEETING is 13, AUTOREPLY is the server's own last type.
     */
    public enum MsgType {
        /**
         * Ordinals run from TEXT 0 through ARTICLES 8 and MEETING 13 to AUTOREPLY 14. A constant
         * inserted anywhere before the end shifts every stored value after it.
         */
        TEXT, IMAGE, AUDIO, FILETYPE, IMPTEXT, MSGRECEIPT, IMPMSGRECEIPT, NOTICE, ARTICLES, WITHDRAW, MENTION, VCARD, LOCATION, MEETING, AUTOREPLY
    }

    /**
     * 会话模式(单聊、群聊、微应用、客服)
     */
    public enum Mode {
        /**
         * Ordinals are CHAT 0, GROUPCHAT 1, PUBPLAT 2 and CUSTOMERCHAT 3. PushService copies
         * whichever mode the caller gives onto both the message and its DTO.
         */
        CHAT, GROUPCHAT, PUBPLAT, CUSTOMERCHAT
    }

    /**
     * 是否已读
     */
    public enum Read {
        /**
         * UNREAD is 0 and ISREAD is 1.
         */
        UNREAD, ISREAD
    }

    /**
     * 文件状态: upload states first, then download states
     */
    public enum FileStatus {
        /**
         * Ordinals 0 to 3 are the upload states and 4 to 7 the download states, so DOWNLOADING is
         * 7.
         */
        STARTSEND, UPLOADING, UPLOADSUCCESS, UPLOADFAILED, ISDOWNLOAD, UNDOWNLOAD, DOWNLOADFAILED, DOWNLOADING
    }
}
