/*
 * Maps the eim_main_robot table to a MyBatis-Plus entity: one row holds a main robot's id, name,
 * default access key, company id and data status. Each private field is bound to its column by its
 * annotation, and plain getters and setters read and write it, while the class also inherits from
 * HussarBaseEntity.
 */
package com.garnedor.mp.im.model.custom;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * 总机器人设置 实体
 */
@TableName("eim_main_robot")
public class MainRobotDO extends HussarBaseEntity {

    /**
     * 机器人ID
     */
    @TableId("ROBOT_ID")
    private Long robotID;

    /**
     * 机器人名称
     */
    @TableField("ROBOT_NAME")
    private String robotName;

    /**
     * 生成的访问默认key
     */
    @TableField("SECRET_KEY")
    private String secretKey;

    /**
     * 公司ID
     */
    @TableField("COMPANY_ID")
    private Long companyID;

    /**
     * 数据状态
     */
    @TableField("DATA_STATUS")
    private Integer dataStatus;

    /**
     * robotID is the table key (column ROBOT_ID), so MyBatis-Plus by-id selects, updates and
     * deletes match rows on this value.
     */
    public Long getRobotID() {
        return robotID;
    }

    public void setRobotID(Long robotID) {
        this.robotID = robotID;
    }

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public Long getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Long companyID) {
        this.companyID = companyID;
    }

    /**
     * Data status is a boxed Integer, so it reads null until it is set or loaded.
     */
    public Integer getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }
}
