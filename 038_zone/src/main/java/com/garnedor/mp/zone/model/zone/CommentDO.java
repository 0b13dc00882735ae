/*
 * Maps one row of EIM_ZONE_COMMENT through MyBatis-Plus, keyed by COMMENT_ID and attached to a
 * message by MSG_ID. Several Java names differ from their columns: USER_ID maps to senderID,
 * USER_NAME to senderName, ZONE_COMMENT to comment and TARGET_ID to targetCommentID. Column-based
 * queries must therefore use the column names, not the field names. No equals, hashCode or
 * toString is declared in this class.
 */
package com.garnedor.mp.zone.model.zone;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

@TableName("EIM_ZONE_COMMENT")
public class CommentDO extends HussarBaseEntity {

    @TableField("MSG_ID")
    private Long msgID;

    @TableId("COMMENT_ID")
    private Long commentID;

    @TableField("USER_ID")
    private Long senderID;

    @TableField("ZONE_COMMENT")
    private String comment;

    /**
     * Holds another comment's ID in TARGET_ID; the setter accepts any Long, including null, and
     * does not check that such a comment exists.
     */
    @TableField("TARGET_ID")
    private Long targetCommentID;

    /**
     * The read state is a nullable Integer, and this class enforces no range of values for it.
     */
    @TableField("READ_FLAG")
    private Integer readFlag;

    @TableField("USER_NAME")
    private String senderName;

    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    public Long getCommentID() {
        return commentID;
    }

    public void setCommentID(Long commentID) {
        this.commentID = commentID;
    }

    public Long getSenderID() {
        return senderID;
    }

    public void setSenderID(Long senderID) {
        this.senderID = senderID;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getTargetCommentID() {
        return targetCommentID;
    }

    public void setTargetCommentID(Long targetCommentID) {
        this.targetCommentID = targetCommentID;
    }

    public Integer getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(Integer readFlag) {
        this.readFlag = readFlag;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
