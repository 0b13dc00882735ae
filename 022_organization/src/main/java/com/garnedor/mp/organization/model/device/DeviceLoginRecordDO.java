/*
 * Maps one row of eim_device_login_record, where each row notes one login or logout of a device
 * with its IP, place, app version and time. Rows point to a device through deviceID. The key is
 * generated by MyBatis-Plus via ASSIGN_ID when it is left null on insert.
 */
package com.garnedor.mp.organization.model.device;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 设备登录记录
 */
@TableName("eim_device_login_record")
public class DeviceLoginRecordDO {
    /**
     * 记录id
     */
    @TableId(value = "RECORD_ID", type = IdType.ASSIGN_ID)
    private Long recordID;

    /**
     * 设备id
     */
    @TableField(value = "DEVICE_ID")
    private Long deviceID;

    /**
     * 1：登录，0：退出登录
     */
    @TableField(value = "STATUS")
    private Integer status;

    /**
     * IP地址
     */
    @TableField(value = "IP_ADDR")
    private String ipAddr;

    /**
     * 登录地点
     */
    @TableField(value = "SITE")
    private String site;

    /**
     * APP版本
     */
    @TableField(value = "APP_VERSION")
    private String appVersion;

    /**
     * 登录时间
     */
    @TableField(value = "CREATE_TIME")
    private String createTime;

    public Long getRecordID() {
        return recordID;
    }

    public void setRecordID(Long recordID) {
        this.recordID = recordID;
    }

    public Long getDeviceID() {
        return deviceID;
    }

    /**
     * Links the record to a device by id; the class itself does not check that the device exists.
     */
    public void setDeviceID(Long deviceID) {
        this.deviceID = deviceID;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Any Integer is accepted here; only 1 and 0 carry the meaning noted on the field.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The time is kept as a string and is not parsed, so sorting records by it depends on its text
     * format.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
