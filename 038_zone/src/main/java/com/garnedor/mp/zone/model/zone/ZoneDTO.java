/*
 * Carries a message and its attachments between layers as a plain bean. It mirrors ZoneDO's
 * columns, but msgTime and senderCode are Strings, and top, allowPraise and allowComment are
 * Booleans. It also adds a fileList of FileVO entries. No persistence annotations appear here and
 * no equals or hashCode is defined, so two DTOs compare by identity.
 */
package com.garnedor.mp.zone.model.zone;

import com.garnedor.mp.common.model.FileVO;

import java.util.List;

public class ZoneDTO {

    private Long msgID;

    /**
     * The time is text; nothing here parses or checks its format, so turning it into ZoneDO's
     * LocalDateTime depends on the format the caller supplies.
     */
    private String msgTime;

    private String body;

    /**
     * A String here but a Long in ZoneDO, so only numeric text can be carried over to the entity.
     */
    private String senderCode;

    private String senderName;

    private Long senderDeptID;

    private String senderDeptName;

    private Long deptID;

    private Long typeID;

    /**
     * Boolean wrappers can be null as well as true or false, so reading an unset value through
     * auto-unboxing, as in if (dto.getTop()), throws a NullPointerException.
     */
    private Boolean top;

    private String htmlBody;

    private String zoneType;

    /**
     * The same three states apply to allowPraise and allowComment: null means unset, which is
     * distinct from false.
     */
    private Boolean allowPraise;

    private Boolean allowComment;

    private String url;

    private String location;

    private String locationDescribe;

    /**
     * The list is held by reference and the getter returns that same list, so changes made through
     * it alter this DTO; it is null until set.
     */
    private List<FileVO> fileList;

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

    public Long getTypeID() {
        return typeID;
    }

    public void setTypeID(Long typeID) {
        this.typeID = typeID;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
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

    public List<FileVO> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileVO> fileList) {
        this.fileList = fileList;
    }

    @Override
    public String toString() {
        // fileList is printed through List.toString, which in turn calls toString on each FileVO,
        // so the output grows with the number of attachments.
        return "ZoneDTO{" +
                "msgID=" + msgID +
                ", msgTime='" + msgTime + '\'' +
                ", body='" + body + '\'' +
                ", senderCode='" + senderCode + '\'' +
                ", senderName='" + senderName + '\'' +
                ", senderDeptID=" + senderDeptID +
                ", senderDeptName='" + senderDeptName + '\'' +
                ", deptID=" + deptID +
                ", typeID=" + typeID +
                ", top=" + top +
                ", htmlBody='" + htmlBody + '\'' +
                ", zoneType='" + zoneType + '\'' +
                ", allowPraise=" + allowPraise +
                ", allowComment=" + allowComment +
                ", url='" + url + '\'' +
                ", location='" + location + '\'' +
                ", locationDescribe='" + locationDescribe + '\'' +
                ", fileList=" + fileList +
                '}';
    }
}
