/*
 * Holds one news comment as a plain serializable record, with a getter and setter per field and no
 * logic of its own. NewsClient.commentNews serializes it with GsonUtil as the request body and
 * receives its reply typed as this class, and both comment-list calls return pages of it. Every
 * field is a reference type, so a value that is never set stays null.
 */
package com.garnedor.mp.sdk.news.bean;

import java.io.Serializable;

/**
 * Declares no constructor, so instances start empty and are filled through the setters.
 */
public class NewsCommentBean implements Serializable {
    /**
     * Stored and returned as given; no field in this class is validated or required.
     */
    private String businessID;

    /**
     * 创建时间
     */
    private String createTime;

    private String commentID;

    private String createUserID;

    private String createUserName;

    private String comment;

    /**
     * 引用评论ID
     */
    private String targetID;

    /**
     * 修改日期
     */
    private String modifyTime;

    /**
     * 引用评论
     */
    private String targetComment;

    /**
     * 引用评论用户名称
     */
    private String targetUser;

    /**
     * Kept apart from targetUser, and the class never checks one against the other.
     */
    private String targetUserID;

    /**
     * 数据状态
     */
    private Integer dataStatus;

    /**
     * 排序
     */
    private Integer showOrder;

    /**
     * Free text with no allowed values checked here.
     */
    private String flag;

    /**
     * Boxed like dataStatus and showOrder, so this may be null; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer commentNum;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    /**
     * The times are raw strings that are never parsed, so their format is whatever the caller or
     * the server supplies.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getCreateUserID() {
        return createUserID;
    }

    public void setCreateUserID(String createUserID) {
        this.createUserID = createUserID;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTargetID() {
        return targetID;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getTargetComment() {
        return targetComment;
    }

    public void setTargetComment(String targetComment) {
        this.targetComment = targetComment;
    }

    public String getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(String targetUser) {
        this.targetUser = targetUser;
    }

    public String getTargetUserID() {
        return targetUserID;
    }

    public void setTargetUserID(String targetUserID) {
        this.targetUserID = targetUserID;
    }

    public Integer getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }
}
