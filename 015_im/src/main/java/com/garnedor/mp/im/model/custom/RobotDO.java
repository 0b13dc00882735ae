/*
 * Maps the eim_robot table to a MyBatis-Plus entity for an ordinary robot: id, name, default
 * access key, display order, description and data status. Each field is bound to its column by
 * annotation and is exposed through a plain getter and setter, with the rest inherited from
 * HussarBaseEntity.
 */
package com.garnedor.mp.im.model.custom;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * 普通机器人设置 实体
 */
@TableName("eim_robot")
public class RobotDO extends HussarBaseEntity {

    /**
     * 机器人ID
     */
    @TableId("ROBOT_ID")
    private Long objID;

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
     * 显示顺序
     */
    @TableField("SHOW_ORDER")
    private Integer showOrder;

    /**
     * 描述
     */
    @TableField("DESCRIPTION")
    private String description;

    /**
     * 数据状态
     */
    @TableField("DATA_STATUS")
    private Integer dataStatus;

    /**
     * The key column ROBOT_ID is held in a field named objID here, not robotID as in MainRobotDO,
     * so code must use getObjID to read the robot's id.
     */
    public Long getObjID() {
        return objID;
    }

    public void setObjID(Long objID) {
        this.objID = objID;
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

    /**
     * showOrder is a boxed Integer and reads null when no display order was stored, so sorting on
     * it must handle null.
     */
    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }
}
