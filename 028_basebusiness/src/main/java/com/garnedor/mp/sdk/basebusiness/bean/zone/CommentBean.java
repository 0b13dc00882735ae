/*
 * Read-only Serializable record of one comment. It holds its own ID, a message ID, the sender and
 * receiver each as code and name, the text, and the send time as a string. With no setters, its
 * fields stay null unless written directly, for example by deserialization.
 */
package com.garnedor.mp.sdk.basebusiness.bean.zone;

import java.io.Serializable;

/**
 * 工作圈评论
 */
public class CommentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String commentID;
    private String msgID;
    private String senderCode;
    private String senderName;
    private String receiverCode;
    private String receiverName;
    private String content;
    private String sendTime;

    public String getCommentID() {
        return commentID;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSenderCode() {
        return senderCode;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getReceiverCode() {
        return receiverCode;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }
}
