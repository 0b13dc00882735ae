/*
 * Holds one comment record as a serializable bean with paired getters and setters and no logic of
 * its own. It carries the comment's own id and text, its author, the target it belongs to, the
 * replied-to comment and user, timestamps kept as strings, status and display order, counters, a
 * praise flag and the list of praising users. Every field starts null and nothing is checked or
 * derived, so callers fill and read it directly.
 */
package com.garnedor.mp.sdk.todo.bean;

import com.garnedor.mp.sdk.basebusiness.bean.news.NewsPraiseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes the praiseUsers list and each NewsPraiseBean in it, so
 * those elements must be serializable at run time.
 */
public class TodoCommentBean implements Serializable {



    /**工作台应用id**/
    private String businessID;

    /**评论id**/
    private String commentID;

    /**创建者id*/
    private String createUserID;

    /**创建者名称*/
    private String createUserName;

    /**描述**/
    private String comment;

    /*动态ID*/
    private String targetID;



    /**
     * 被回复的评论内容
     */
    private String targetComment;

    /**
     * 被回复人的ID
     */
    private String targetUser;

    /**
     * 被回复人的用户id
     */
    private String targetUserID;

    /**
     * 修改时间
     */
    private String modifyTime;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 数据库中的状态
     */
    private Integer dataStatus;

    /**
     * 显示顺序
     */
    private Integer showOrder;

    /**
     * 标记位
     */
    private String flag;

    /**
     * 评论数
     */
    private Integer commentNum;

    /**
     * 点赞数
     */
    private Integer praiseNum;

    /**
     * 是否点赞
     */
    private Boolean praise;

    /**
     * Returns the stored list reference itself, so changes the caller makes to it show up in this
     * bean; null until set.
     */
    public List<NewsPraiseBean> getPraiseUsers() {
        return praiseUsers;
    }

    /**
     * Keeps the given list as is, without copying, so later changes by the caller are seen through
     * getPraiseUsers.
     */
    public void setPraiseUsers(List<NewsPraiseBean> praiseUsers) {
        this.praiseUsers = praiseUsers;
    }

    /**
     * 点赞人员的集合，包含人员id，人员名字
     */
    private List<NewsPraiseBean> praiseUsers;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    /**
     * Times are kept as plain strings; no format or parsing is applied here, so callers must agree
     * on the format.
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

    /**
     * Boxed Integer, so this returns null when never set; unboxing it straight into an int then
     * throws NullPointerException.
     */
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

    /**
     * Null when unset, not zero, so check for null before doing arithmetic on the count.
     */
    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public Integer getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * Boxed Boolean with three states: true, false, or null when never set, and an unchecked if on
     * it throws when null.
     */
    public Boolean getPraise() {
        return praise;
    }

    public void setPraise(Boolean praise) {
        this.praise = praise;
    }
}
