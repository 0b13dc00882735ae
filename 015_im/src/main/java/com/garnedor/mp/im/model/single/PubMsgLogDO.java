/*
 * Holds one push record of a micro-app message as a MyBatis-Plus entity bound to table
 * eim_pubmsg_log, with each field tied to its upper-case column by annotation rather than by its
 * own name. MSG_ID is the primary key through @TableId on objID, and every other field is a plain
 * column. The record names the sender by a single user ID and the recipients by three
 * comma-separated ID strings for users, organisations and roles. Both timestamps are stored as
 * strings.
 */
package com.garnedor.mp.im.model.single;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * <p>
 *  微应用消息推送记录
 * </p>
 */
@TableName("eim_pubmsg_log")
public class PubMsgLogDO {
    /**
     * 消息id
     */
    @TableId(value = "MSG_ID")
    private Long objID;

    /**
     * 定时任务id
     */
    @TableField(value = "JOB_ID")
    private Long jobId;

    /**
     * 素材id
     */
    @TableField(value = "MATERIAL_ID")
    private Long materialID;

    /**
     * 微应用id
     */
    @TableField(value = "PUBPLAT_ID")
    private Long pubPlatID;

    /**
     * 消息类型
     */
    @TableField(value = "MSG_TYPE")
    private Integer msgType;

    /**
     * 推送方式，0：立即推送，1：定时推送
     */
    @TableField(value = "MODE")
    private Integer mode;

    /**
     * 推送状态
     */
    @TableField(value = "STATE")
    private Integer state;

    /**
     * 推送人id
     */
    @TableField(value = "USER_ID")
    private Long userID;

    /**
     * 接收人id，逗号分隔
     */
    @TableField(value = "USER_IDS")
    private String userIds;

    /**
     * 接收机构id，逗号分隔
     */
    @TableField(value = "ORGAN_IDS")
    private String organIds;

    /**
     * 接收角色id，逗号分隔
     */
    @TableField(value = "ROLE_IDS")
    private String roleIds;

    /**
     * 推送时间
     */
    @TableField(value = "SEND_TIME")
    private String sendTime;

    /**
     * 创建时间
     */
    @TableField(value = "CREATE_TIME")
    private String createTime;

    public Long getObjID() {
        return objID;
    }

    public void setObjID(Long objID) {
        this.objID = objID;
    }

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public Long getMaterialID() {
        return materialID;
    }

    public void setMaterialID(Long materialID) {
        this.materialID = materialID;
    }

    public Long getPubPlatID() {
        return pubPlatID;
    }

    public void setPubPlatID(Long pubPlatID) {
        this.pubPlatID = pubPlatID;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    /**
     * mode keeps 0 for an immediate push and 1 for a timed push; state has no listed values here.
     */
    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * userID is the single sender, while userIds further down is a comma-joined string of
     * recipients such as "11,12", so the two must not be swapped.
     */
    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getOrganIds() {
        return organIds;
    }

    public void setOrganIds(String organIds) {
        this.organIds = organIds;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }

    /**
     * Both times are plain strings, so no date format is checked or converted here.
     */
    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
