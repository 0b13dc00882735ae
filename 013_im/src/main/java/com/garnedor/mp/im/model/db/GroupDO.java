/*
 * Maps one row of the eim_group table through MyBatis-Plus: the group's id and name, its owner id,
 * a numeric type and head style, and the current group notice with its time and publisher. Each
 * field is bound to an upper-case column by annotation, and groupId is the primary key, so
 * MyBatis-Plus uses it for by-id lookups and updates.
 */
package com.garnedor.mp.im.model.db;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * <p>
 *  聊天室群组
 * </p>
 */
@TableName("eim_group")
public class GroupDO extends HussarBaseEntity {
    /**
     * 群组id
     */
    @TableId(value = "GROUP_ID")
    private Long groupId;

    /**
     * 群组名称
     */
    @TableField(value = "GROUP_NAME")
    private String groupName;

    /**
     * 群主id；部门群为部门id
     */
    @TableField(value = "ADMIN_ID")
    private Long adminID;

    /**
     * 群类型，0：普通群，1：部门群
     */
    @TableField(value = "GROUP_TYPE")
    private Integer groupType;

    /**
     * 头像类型
     */
    @TableField(value = "HEAD_TYPE")
    private Integer headType;

    /**
     * 群公告
     */
    @TableField(value = "NOTICE")
    private String notice;

    /**
     * 群公告时间
     */
    @TableField(value = "NOTICE_TIME")
    private String noticeTime;

    /**
     * 群公告发布人id
     */
    @TableField(value = "SENDER_ID")
    private Long senderID;

    /**
     * 群公告发布人名称
     */
    @TableField(value = "SENDER_NAME")
    private String senderName;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Long getAdminID() {
        return adminID;
    }

    public void setAdminID(Long adminID) {
        this.adminID = adminID;
    }

    /**
     * The setter accepts any Integer; nothing here limits it to the 0 and 1 that the field
     * documents.
     */
    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public Integer getHeadType() {
        return headType;
    }

    public void setHeadType(Integer headType) {
        this.headType = headType;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * The notice time is a string column, so ordering or comparing notices by it is textual unless
     * converted.
     */
    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    /**
     * Notice, time, sender id and sender name together describe one announcement; updating one
     * without the others leaves them out of step.
     */
    public Long getSenderID() {
        return senderID;
    }

    public void setSenderID(Long senderID) {
        this.senderID = senderID;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
