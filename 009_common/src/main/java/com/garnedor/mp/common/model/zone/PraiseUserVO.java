/*
 * Lets a praise record be passed straight to Redis sorted-set operations: the tuple's value is the
 * record itself, and its score comes from createTime.
 */
package com.garnedor.mp.common.model.zone;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import org.springframework.data.redis.core.ZSetOperations;

/**
 * 工作圈点赞用户，自身即 Redis 有序集合的成员，分值取自点赞时间（与 CommentVO 相同）
 */
public class PraiseUserVO implements ZSetOperations.TypedTuple, Serializable {

    private static final long serialVersionUID = 1L;

    private Long msgID;

    private Long userID;

    private String userName;

    private String createTime;

    @Override
    @JsonIgnore
    public Object getValue() {
        return this;
    }

    /**
     * Removes T, colons, dashes and spaces, so text in the form yyyy-MM-dd HH:mm:ss becomes the
     * number yyyyMMddHHmmss and later times score higher; a null createTime throws
     * NullPointerException.
     */
    @Override
    @JsonIgnore
    public Double getScore() {
        return Double.valueOf(createTime.replace("T", "").replace(":", "").replace("-", "").replace(" ", ""));
    }

    /**
     * Subtracts this score from the other's, so a later record sorts before an earlier one.
     */
    @Override
    @JsonIgnore
    public int compareTo(Object o) {
        return (int) (((PraiseUserVO) o).getScore() - getScore());
    }

    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
