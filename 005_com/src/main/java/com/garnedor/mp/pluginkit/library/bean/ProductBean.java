/*
 * Carries one library product between the plugin's screens and its data layer. Each private field
 * is read and written only through its own getter and setter, with no checks, defaults or links
 * between fields. Object fields, including the three lists and productType, stay null until set,
 * booleans start false and the counters start at 0. Nothing keeps a counter in step with its list,
 * so whoever fills the bean sets both.
 */
package com.garnedor.mp.pluginkit.library.bean;

import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;

import java.io.Serializable;
import java.util.List;

/**
 * Registered product with sender, title, attachments, comments and praise state. It implements
 * Serializable, so the element classes of its lists must be serializable too, or serializing an
 * instance fails.
 */
public class ProductBean implements Serializable {

    /**
     * Kind of product held in productType: NORMAL for ordinary material and ARTICLE for an
     * article; no other kinds exist, and the field holds null until a setter picks one.
     */
    public enum PRODUCTTYPE {

        /**
         * 普通资料
         */
        NORMAL,

        /**
         * 文章
         */
        ARTICLE
    }

    private String msgID;

    private String msgTime;

    private String body;

    private String senderCode;

    private String senderName;

    private String senderDeptID;

    private String senderDeptName;

    private String msgTitle;

    private String typeID;

    private boolean top;

    /**
     * Whether the viewing user has already praised this product; setPraise changes only this flag
     * and leaves praiseNum and praiseUser as they were.
     */
    private boolean praise;

    private PRODUCTTYPE productType;

    private String url;

    /**
     * Attachments in order; the getter hands back this same list object, so edits made through it
     * change the bean itself.
     */
    private List<ProductFileBean> fileList;

    private List<ProductCommentBean> comments;

    /**
     * Users who praised the product, typed as the SDK's RosterBean rather than a class of this
     * package.
     */
    private List<RosterBean> praiseUser;

    /**
     * Permission flags for praising and commenting; both read false on a new instance until a
     * setter turns them on.
     */
    private boolean allowPraise;
    private boolean allowComment;

    /**
     * Counters kept apart from the lists: setComments, setPraiseUser and setFileList never change
     * them, so commentNum can differ from comments.size() unless both are set together.
     */
    private int downloadNum;
    private int praiseNum;
    private int commentNum;

    public List<ProductFileBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<ProductFileBean> fileList) {
        this.fileList = fileList;
    }


    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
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

    public String getSenderDeptID() {
        return senderDeptID;
    }

    public void setSenderDeptID(String senderDeptID) {
        this.senderDeptID = senderDeptID;
    }

    public String getSenderDeptName() {
        return senderDeptName;
    }

    public void setSenderDeptName(String senderDeptName) {
        this.senderDeptName = senderDeptName;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public PRODUCTTYPE getProductType() {
        return productType;
    }

    public void setProductType(PRODUCTTYPE productType) {
        this.productType = productType;
    }

    public List<ProductCommentBean> getComments() {
        return comments;
    }

    public void setComments(List<ProductCommentBean> comments) {
        this.comments = comments;
    }

    public List<RosterBean> getPraiseUser() {
        return praiseUser;
    }

    public void setPraiseUser(List<RosterBean> praiseUser) {
        this.praiseUser = praiseUser;
    }

    public boolean isAllowPraise() {
        return allowPraise;
    }

    public void setAllowPraise(boolean allowPraise) {
        this.allowPraise = allowPraise;
    }

    public boolean isAllowComment() {
        return allowComment;
    }

    public void setAllowComment(boolean allowComment) {
        this.allowComment = allowComment;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
