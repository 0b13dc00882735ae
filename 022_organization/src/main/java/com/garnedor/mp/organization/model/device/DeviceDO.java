/*
 * Maps one row of eim_device through MyBatis-Plus, linking a login device, known by identifier,
 * name and type, to a user id and name. The key uses ASSIGN_ID, so MyBatis-Plus generates deviceId
 * on insert when it is left null. Status is stored as a raw Integer and the times as plain
 * strings, with no checks or parsing in the class.
 */
package com.garnedor.mp.organization.model.device;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 登录设备
 */
@TableName("eim_device")
public class DeviceDO {
    /**
     * 设备id
     */
    @TableId(value = "DEVICE_ID", type = IdType.ASSIGN_ID)
    private Long deviceId;

    /**
     * 用户id
     */
    @TableField(value = "USER_ID")
    private Long userID;

    /**
     * 用户名称
     */
    @TableField(value = "USER_NAME")
    private String userName;

    /**
     * 设备唯一标识
     */
    @TableField(value = "IDENTIFIER")
    private String identifier;

    /**
     * 设备名称
     */
    @TableField(value = "DEVICE")
    private String device;

    /**
     * 设备类型
     */
    @TableField(value = "DEVICE_TYPE")
    private String deviceType;

    /**
     * 数据状态，见DeviceDataStatus
     */
    @TableField(value = "DATA_STATUS")
    private Integer dataStatus;

    /**
     * 创建时间
     */
    @TableField(value = "CREATE_TIME")
    private String createTime;

    /**
     * 修改时间
     */
    @TableField(value = "MODIFY_TIME")
    private String modifyTime;

    public Long getDeviceId() {
        return deviceId;
    }

    /**
     * Leave this null before insert to get a generated id; a value set here is kept.
     */
    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getUserID() {
        return userID;
    }

    /**
     * Maps to USER_ID; the property is spelled userID, unlike deviceId, which matters wherever
     * properties are matched by name.
     */
    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getDataStatus() {
        return dataStatus;
    }

    /**
     * Any Integer, including null, is accepted; no range check is made here.
     */
    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Stored as text, so the format is whatever the callers and the column agree on.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
