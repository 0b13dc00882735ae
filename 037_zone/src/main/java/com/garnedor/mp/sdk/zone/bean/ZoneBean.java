/*
 * Holds one work-circle post as a mutable, Serializable bean. It covers the post's id and times,
 * text body, sender and target department, category, top, praise and comment flags, comment and
 * praise-user lists, attached files and location. The static create factory fills the fields a new
 * outgoing post needs from its arguments and from the current SDK user. Everything else, such as
 * zoneType, top, url, modifyTime and the comment and praise lists, keeps its default until a
 * setter is called. The accessors only read and assign fields, with no checks and no copying.
 */
package com.garnedor.mp.sdk.zone.bean;

import com.garnedor.mp.sdk.basebusiness.bean.FileBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.zone.CommentBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;

import java.io.Serializable;
import java.util.List;

/**
 * 工作圈信息的bean
 */
public class ZoneBean implements Serializable {

    /**
     * 消息 ID（资源ID,唯一标识）
     */
    private String msgID;

    /**
     * 消息发布时间
     */
    private String msgTime;

    /**
     * 消息实体
     */
    private String body;

    /**
     * 发送用户 id
     */
    private String senderCode;

    /**
     * 名字
     */
    private String senderName;

    /**
     * 发送用户部门 id
     */
    private String senderDeptID;

    /**
     * 发送用户部门名称
     */
    private String senderDeptName;

    /**
     * 企业组织id
     */
    private String deptID;

    /**
     * Paired with deptID, but create sets only the id, so this stays null on locally built posts.
     */
    private String deptName;

    /**
     * 工作圈id
     */
    private String typeID;

    /**
     * Paired with typeID, but create sets only the id, so this stays null on locally built posts.
     */
    private String typeName;

    /**
     * 是否置顶
     */
    private boolean top;

    /**
     * 工作圈类型，NORMAL常规，ARTICLE文章类型
     */
    private ZONETYPE zoneType;

    /**
     * 经过修改的时间
     */
    private String modifyTime;


    /**
     * 工作圈是否被赞过
     */
    private boolean praise;
    /**
     * 评论列表
     */
    private List<CommentBean> comments;
    /**
     * 点赞用户列表
     */
    private List<RosterBean> praiseUser;


    /**
     * 是否可以点赞
     */
    private boolean allowPraise = true;
    /**
     * 是否能评论
     */
    private boolean allowComment = true;


    /**
     * 该信息的文章的url地址
     */
    private String url;

    /**
     * Builds a post ready to send: a fresh GUID as msgID, the current time as msgTime, the sender
     * taken from the SDK's current user, and the caller's category, target department, location,
     * permission flags and files. No argument is validated, so null or empty content and a null
     * typeId are stored unchanged.
     */
    public static ZoneBean create(String typeId, String content, String locationDescribe, String location, String sendtoDeptId, List<FileBean> fileBeanList, boolean enableComment, boolean enablePraise) {
        ZoneBean zoneBean = new ZoneBean();
        // Each call generates a new id, so calling create twice with the same inputs gives two
        // distinct posts.
        zoneBean.setMsgID(PublicTool.generateGUID());
        // Only msgTime is stamped here, and modifyTime is left null.
        String currentTime = DateUtil.getCurrentTime();
        zoneBean.setMsgTime(currentTime);
        zoneBean.setBody(content);
        // Needs SDKInit to hold a current user: if getUser() returns null, this line throws a
        // NullPointerException before any bean is returned.
        zoneBean.setSenderCode(SDKInit.getUser().getUid());
        zoneBean.setSenderName(SDKInit.getUser().getName());
        // The sender's department fields are set to empty strings rather than being left null.
        zoneBean.setSenderDeptID("");
        zoneBean.setSenderDeptName("");
        // deptID receives the target department passed in as sendtoDeptId, not the sender's own
        // department.
        zoneBean.setDeptID(sendtoDeptId);
        zoneBean.setTypeID(typeId);
        zoneBean.setLocation(location);
        zoneBean.setLocationDescribe(locationDescribe);
        // These arguments overwrite the field defaults of true, so create always sets both flags
        // explicitly from the caller.
        zoneBean.setAllowComment(enableComment);
        zoneBean.setAllowPraise(enablePraise);
        // The caller's list reference is stored as is, so later changes to that list show through
        // getFileList.
        zoneBean.setFileList(fileBeanList);
        return zoneBean;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public List<FileBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileBean> fileList) {
        this.fileList = fileList;
    }

    /**
     * Declared after its accessors and null until set; create fills it from its fileBeanList
     * argument.
     */
    private List<FileBean> fileList;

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

    public String getDeptID() {
        return deptID;
    }

    public void setDeptID(String deptID) {
        this.deptID = deptID;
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

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Values for zoneType. create does not set zoneType, so a bean built that way has a null
     * zoneType until setZoneType is called.
     */
    public enum ZONETYPE {
        NORMAL, ARTICLE
    }

    public ZONETYPE getZoneType() {
        return zoneType;
    }

    public void setZoneType(ZONETYPE zoneType) {
        this.zoneType = zoneType;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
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

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * Defaults to false and is never touched by create.
     */
    private boolean expand;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Both location and locationDescribe are filled by create from its arguments.
     */
    private String location;

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }

    private String locationDescribe;

    public String getSenderHeadFileID() {
        return senderHeadFileID;
    }

    public void setSenderHeadFileID(String senderHeadFileID) {
        this.senderHeadFileID = senderHeadFileID;
    }

    /**
     * Not set by create, so it stays null on locally built posts.
     */
    private String senderHeadFileID;
}
