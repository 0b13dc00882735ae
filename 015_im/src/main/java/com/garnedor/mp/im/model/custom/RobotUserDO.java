/*
 * Maps the eim_robot_user table to a MyBatis-Plus entity, where each row links one user id to one
 * robot id under its own key ROBOT_USER_ID, plus a data status. Fields are exposed through plain
 * getters and setters.
 */
package com.garnedor.mp.im.model.custom;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * 机器人成员 实体
 */
@TableName("eim_robot_user")
public class RobotUserDO extends HussarBaseEntity {

    /**
     * 机器人成员ID
     */
    @TableId("ROBOT_USER_ID")
    private Long objID;

    /**
     * 用户ID
     */
    @TableField("USER_ID")
    private Long userID;

    /**
     * 机器人ID
     */
    @TableField("ROBOT_ID")
    private Long robotID;

    /**
     * 数据状态
     */
    @TableField("DATA_STATUS")
    private Integer dataStatus;

    public Long getObjID() {
        return objID;
    }

    public void setObjID(Long objID) {
        this.objID = objID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    /**
     * Returns the ROBOT_ID column, a link to a robot rather than this row's key, which getObjID
     * returns.
     */
    public Long getRobotID() {
        return robotID;
    }

    public void setRobotID(Long robotID) {
        this.robotID = robotID;
    }

    public Integer getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }
}
