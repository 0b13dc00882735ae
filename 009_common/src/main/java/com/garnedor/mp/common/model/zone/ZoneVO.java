/*
 * Holds one work-circle post as cached and sent to clients. It carries the content, the sender and
 * department, the audience, the category and flags, the location, attachments, comments and praise
 * users, counters, and three flags for the current user. Every field is boxed or an object, so any
 * may be null until set. The setters store values as given and keep no field in step with another.
 */
package com.garnedor.mp.common.model.zone;

import com.garnedor.mp.common.model.FileVO;
import com.garnedor.mp.common.model.search.CommentVO;

import java.io.Serializable;
import java.util.List;

/**
 * 工作圈信息（缓存于 Redis）
 */
public class ZoneVO implements Serializable {

    private static final long serialVersionUID = 1L;

    // 工作圈ID
    private Long msgID;

    // 发布时间
    private String msgTime;

    /**
     * Plain text of the post; htmlBody below carries a separate HTML version, and each is set on
     * its own.
     */
    private String body;

    private String htmlBody;

    // 发布人
    private Long senderCode;

    /**
     * Sender's name, kept beside the numeric senderCode; the two are not checked against each
     * other.
     */
    private String senderName;

    /**
     * Sender's own department, distinct from deptID below, which names the department the post is
     * visible to.
     */
    private Long senderDeptID;

    private String senderDeptName;

    // 可见部门
    private Long deptID;

    /**
     * Name paired with deptID, the visible department.
     */
    private String deptName;

    // 分类
    private Long typeID;

    /**
     * Name of the category whose ID is typeID.
     */
    private String typeName;

    // 置顶
    private Boolean top;

    /**
     * Free-form type string; this class puts no limit on its values.
     */
    private String zoneType;

    // 允许点赞
    private Boolean allowPraise;

    // 允许评论
    private Boolean allowComment;

    /**
     * Link string stored as given; nothing here checks its form.
     */
    private String url;

    /**
     * Location and its description are two separate strings, set independently.
     */
    private String location;

    private String locationDescribe;

    // 附件
    private List<FileVO> fileList;

    // 评论
    private List<CommentVO> comments;

    // 点赞用户
    private List<PraiseUserVO> praiseUser;

    // 评论数
    private Long commentNum;

    // 点赞数
    private Long praiseNum;

    // 当前用户是否点赞
    private Boolean praise;

    // 当前用户是否评论
    private Boolean commented;

    // 当前用户是否收藏
    private Boolean collected;


    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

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

    public String getHtmlBody() {
        return htmlBody;
    }

    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    public Long getSenderCode() {
        return senderCode;
    }

    public void setSenderCode(Long senderCode) {
        this.senderCode = senderCode;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public Long getSenderDeptID() {
        return senderDeptID;
    }

    public void setSenderDeptID(Long senderDeptID) {
        this.senderDeptID = senderDeptID;
    }

    public String getSenderDeptName() {
        return senderDeptName;
    }

    public void setSenderDeptName(String senderDeptName) {
        this.senderDeptName = senderDeptName;
    }

    public Long getDeptID() {
        return deptID;
    }

    public void setDeptID(Long deptID) {
        this.deptID = deptID;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Long getTypeID() {
        return typeID;
    }

    public void setTypeID(Long typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public String getZoneType() {
        return zoneType;
    }

    public void setZoneType(String zoneType) {
        this.zoneType = zoneType;
    }

    public Boolean getAllowPraise() {
        return allowPraise;
    }

    public void setAllowPraise(Boolean allowPraise) {
        this.allowPraise = allowPraise;
    }

    public Boolean getAllowComment() {
        return allowComment;
    }

    public void setAllowComment(Boolean allowComment) {
        this.allowComment = allowComment;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object; the same holds
     * for comments and praiseUser.
     */
    public List<FileVO> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileVO> fileList) {
        this.fileList = fileList;
    }

    public List<CommentVO> getComments() {
        return comments;
    }

    public void setComments(List<CommentVO> comments) {
        this.comments = comments;
    }

    /**
     * PraiseUserVO elements are sorted-set tuples scored by their own createTime, so sorting them
     * puts the newest praise first.
     */
    public List<PraiseUserVO> getPraiseUser() {
        return praiseUser;
    }

    public void setPraiseUser(List<PraiseUserVO> praiseUser) {
        this.praiseUser = praiseUser;
    }

    /**
     * commentNum and praiseNum are set on their own and are not derived from comments or
     * praiseUser, so they can differ from the sizes of those lists.
     */
    public Long getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Long commentNum) {
        this.commentNum = commentNum;
    }

    public Long getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(Long praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * praise, commented and collected describe one viewer but are stored in the same object as the
     * shared post data, so a copy filled for one user carries that user's answers.
     */
    public Boolean getPraise() {
        return praise;
    }

    public void setPraise(Boolean praise) {
        this.praise = praise;
    }

    public Boolean getCommented() {
        return commented;
    }

    public void setCommented(Boolean commented) {
        this.commented = commented;
    }

    public Boolean getCollected() {
        return collected;
    }

    public void setCollected(Boolean collected) {
        this.collected = collected;
    }
}
