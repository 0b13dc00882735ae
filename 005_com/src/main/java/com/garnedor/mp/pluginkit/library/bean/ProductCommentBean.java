package com.garnedor.mp.pluginkit.library.bean;

import java.io.Serializable;

/**
 * 产品的评论：发送人、回复对象（receiver 为空即直接评论）与内容
 */
public class ProductCommentBean implements Serializable {

    private String commentId;
    private String comment;
    private String senderId;
    private String senderName;
    private String receiverId;
    private String receiverName;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
