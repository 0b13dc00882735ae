/*
 * Describes one single-chat conversation for display: the two parties, each by code and name, and
 * the content and time of its latest message.
 */
package com.garnedor.mp.im.model.single;

/**
 * 单聊会话
 */
public class SingleMessageVO {
    /**
     * 发送者id
     */
    private String senderCode;

    /**
     * 发送者名称
     */
    private String senderName;

    /**
     * 接收者id
     */
    private String receiverCode;

    /**
     * 接收者名称
     */
    private String receiverName;

    /**
     * 最后一条消息内容
     */
    private String body;

    /**
     * 最后一条消息时间
     */
    private String msgTime;

    /**
     * senderCode and receiverCode are strings, unlike the Long user IDs of the push and call
     * records.
     */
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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * msgTime is kept as a string with no format enforced, so sorting by it is only chronological
     * if every writer uses the same fixed-width format.
     */
    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }
}
