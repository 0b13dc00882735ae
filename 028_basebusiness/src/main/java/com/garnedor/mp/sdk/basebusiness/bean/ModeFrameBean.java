/*
 * Holds the two parties of a chat, each as a display name and a code, plus the ChatMode, as a
 * mutable Serializable value with no checks, so any field may be null.
 */
package com.garnedor.mp.sdk.basebusiness.bean;

import java.io.Serializable;

/**
 * 打开会话页用：发送方、接收方与会话类型
 */
public class ModeFrameBean implements Serializable {

    /**
     * Fixed at 1 so compatible field changes do not by themselves make earlier serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String senderName;
    private String senderCode;
    private String receiverName;
    private String receiverCode;
    /**
     * As an enum it is serialized by constant name, so renaming a ChatMode constant breaks reading
     * older data.
     */
    private ChatMode mode;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderCode() {
        return senderCode;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverCode() {
        return receiverCode;
    }

    public void setReceiverCode(String receiverCode) {
        this.receiverCode = receiverCode;
    }

    public ChatMode getMode() {
        return mode;
    }

    public void setMode(ChatMode mode) {
        this.mode = mode;
    }
}
