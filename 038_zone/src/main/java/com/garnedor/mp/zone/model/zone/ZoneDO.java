/*
 * Maps one row of EIM_ZONELOGS through MyBatis-Plus, keyed by MSG_ID. A row holds a message's
 * plain and HTML bodies, its sender and department details, type, flags, link and location. The
 * flag columns TOP, IS_ALLOW_PRAISE and IS_ALLOW_COMMENT are Integers here, while ZoneDTO holds
 * them as Booleans. ZoneDTO also holds msgTime and senderCode as Strings, so moving values between
 * the two classes needs explicit conversion. equals and hashCode cover all seventeen fields
 * declared here and not the superclass.
 */
package com.garnedor.mp.zone.model.zone;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

import java.time.LocalDateTime;
import java.util.Objects;

@TableName("EIM_ZONELOGS")
public class ZoneDO extends HussarBaseEntity {

    @TableId("MSG_ID")
    private Long msgID;

    /**
     * LocalDateTime has no zone or offset, and equals compares it exactly, down to the nanosecond.
     */
    @TableField("MSG_TIME")
    private LocalDateTime msgTime;

    @TableField("BODY")
    private String body;

    /**
     * Sender code is a Long here but a String in ZoneDTO, so copying between them needs parsing or
     * toString, and a non-numeric DTO value cannot be stored in this field.
     */
    @TableField("SENDER_CODE")
    private Long senderCode;

    @TableField("SENDER_NAME")
    private String senderName;

    /**
     * SENDER_DEPT_ID and the DEPT_ID column below are separate values, and nothing in this class
     * keeps them related.
     */
    @TableField("SENDER_DEPT_ID")
    private Long senderDeptID;

    @TableField("SENDER_DEPT_NAME")
    private String senderDeptName;

    @TableField("DEPT_ID")
    private Long deptID;

    @TableField("TYPE_ID")
    private Long typeID;

    /**
     * TOP is a nullable Integer; neither this class nor ZoneDTO defines how its values map to
     * ZoneDTO's Boolean top.
     */
    @TableField("TOP")
    private Integer top;

    /**
     * The plain and HTML bodies are set independently, and neither is derived from the other here.
     */
    @TableField("HTML_BODY")
    private String htmlBody;

    @TableField("ZONE_TYPE")
    private String zoneType;

    /**
     * The Java name drops the IS_ prefix, so allowPraise is stored in IS_ALLOW_PRAISE and
     * allowComment in IS_ALLOW_COMMENT.
     */
    @TableField("IS_ALLOW_PRAISE")
    private Integer allowPraise;

    @TableField("IS_ALLOW_COMMENT")
    private Integer allowComment;

    @TableField("URL")
    private String url;

    /**
     * Location and its description are free-form strings with no format enforced here.
     */
    @TableField("LOCATION")
    private String location;

    @TableField("LOCATION_DESCRIBE")
    private String locationDescribe;

    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    public LocalDateTime getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(LocalDateTime msgTime) {
        this.msgTime = msgTime;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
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

    public Long getTypeID() {
        return typeID;
    }

    public void setTypeID(Long typeID) {
        this.typeID = typeID;
    }

    public Integer getTop() {
        return top;
    }

    public void setTop(Integer top) {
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

    public Integer getAllowPraise() {
        return allowPraise;
    }

    public void setAllowPraise(Integer allowPraise) {
        this.allowPraise = allowPraise;
    }

    public Integer getAllowComment() {
        return allowComment;
    }

    public void setAllowComment(Integer allowComment) {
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

    @Override
    public String toString() {
        // msgTime is wrapped in quotes like a string and printed through LocalDateTime.toString,
        // which gives ISO-8601 text.
        return "ZoneDO{" +
                "msgID=" + msgID +
                ", msgTime='" + msgTime + '\'' +
                ", body='" + body + '\'' +
                ", senderCode=" + senderCode +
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
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass equality rules out subclass instances, so a ZoneDO is never equal to an object
        // of any subclass.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ZoneDO zoneDO = (ZoneDO) o;
        // Full value equality over every column: two rows with the same msgID but a different top
        // or body are unequal.
        return Objects.equals(msgID, zoneDO.msgID) && Objects.equals(msgTime, zoneDO.msgTime) && Objects.equals(body, zoneDO.body) && Objects.equals(senderCode, zoneDO.senderCode) && Objects.equals(senderName, zoneDO.senderName) && Objects.equals(senderDeptID, zoneDO.senderDeptID) && Objects.equals(senderDeptName, zoneDO.senderDeptName) && Objects.equals(deptID, zoneDO.deptID) && Objects.equals(typeID, zoneDO.typeID) && Objects.equals(top, zoneDO.top) && Objects.equals(htmlBody, zoneDO.htmlBody) && Objects.equals(zoneType, zoneDO.zoneType) && Objects.equals(allowPraise, zoneDO.allowPraise) && Objects.equals(allowComment, zoneDO.allowComment) && Objects.equals(url, zoneDO.url) && Objects.equals(location, zoneDO.location) && Objects.equals(locationDescribe, zoneDO.locationDescribe);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals to keep them consistent; changing any field after the
        // object is placed in a hash-based collection changes its hash and hides it there.
        return Objects.hash(msgID, msgTime, body, senderCode, senderName, senderDeptID, senderDeptName, deptID, typeID, top, htmlBody, zoneType, allowPraise, allowComment, url, location, locationDescribe);
    }
}
