/*
 * Comment record that also serves as a Redis sorted-set tuple: getValue hands back the record
 * itself and getScore turns createTime into a number, so comments can be kept in a ZSet ranked by
 * time. compareTo reuses that score to put newer comments first. The @JsonIgnore marks keep value,
 * score and the comparison out of JSON output. createTime must be set before scoring or comparing.
 */
package com.garnedor.mp.common.model.search;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import org.springframework.data.redis.core.ZSetOperations;

public class CommentVO implements ZSetOperations.TypedTuple, Serializable {

    private Long msgID;
    private Long commentId;
    private Long senderId;
    private String senderName;
    private String comment;
    private Long targetCommentId;
    private Long receiverId;
    private String receiverName;
    /**
     * Expected as digits mixed with -, :, space or T; getScore rewrites it in place.
     */
    private String createTime;

    @Override
    @JsonIgnore
    public Object getValue() {
        // The tuple's member is the whole record, so a ZSet built from these tuples holds the
        // record itself as its member.
        return this;
    }

    @Override
    @JsonIgnore
    public Double getScore() {
        // Removes T and saves the result back into createTime, so getCreateTime after scoring
        // returns the stripped form. A null createTime throws here.
        createTime = createTime.replace("T","");
        // Dropping colons, dashes and spaces leaves only digits, so yyyy-MM-ddTHH:mm:ss becomes
        // the number yyyyMMddHHmmss and later times score higher. Any other leftover character
        // makes Double.valueOf throw NumberFormatException.
        return Double.valueOf(createTime.replace(":", "").replace("-", "").replace(" ", ""));
    }

    @Override
    @JsonIgnore
    public int compareTo(Object o) {
        // Computes the other score minus this one, so a newer argument gives a positive result and
        // sorting runs newest first. Two times one second apart within the same minute differ by
        // 1. The argument must be a CommentVO.
        return (int) (((CommentVO) o).getScore() - getScore());
    }

    public Long getMsgID() {
        return this.msgID;
    }

    public Long getCommentId() {
        return this.commentId;
    }

    public Long getSenderId() {
        return this.senderId;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public String getComment() {
        return this.comment;
    }

    public Long getTargetCommentId() {
        return this.targetCommentId;
    }

    public Long getReceiverId() {
        return this.receiverId;
    }

    public String getReceiverName() {
        return this.receiverName;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setMsgID(final Long msgID) {
        this.msgID = msgID;
    }

    public void setCommentId(final Long commentId) {
        this.commentId = commentId;
    }

    public void setSenderId(final Long senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(final String senderName) {
        this.senderName = senderName;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public void setTargetCommentId(final Long targetCommentId) {
        this.targetCommentId = targetCommentId;
    }

    public void setReceiverId(final Long receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverName(final String receiverName) {
        this.receiverName = receiverName;
    }

    public void setCreateTime(final String createTime) {
        this.createTime = createTime;
    }

    public String toString() {
        return "CommentVO(msgID=" + this.getMsgID() + ", commentId=" + this.getCommentId() + ", senderId=" + this.getSenderId() + ", senderName=" + this.getSenderName() + ", comment=" + this.getComment() + ", targetCommentId=" + this.getTargetCommentId() + ", receiverId=" + this.getReceiverId() + ", receiverName=" + this.getReceiverName() + ", createTime=" + this.getCreateTime() + ")";
    }

}
