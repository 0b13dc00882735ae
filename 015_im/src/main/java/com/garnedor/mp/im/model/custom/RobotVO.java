/*
 * View of a customer-service robot: its id, name, key, display order, description and data status,
 * its icon as a HeadingImg, and the staff linked to it as RosterVO entries. It is a plain holder
 * with no persistence annotations and no checks.
 */
package com.garnedor.mp.im.model.custom;

import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.RosterVO;

import java.util.List;

/**
 * <p>
 *  客服机器人
 * </p>
 */
public class RobotVO {
    /**
     * 机器人id
     */
    private Long objID;

    /**
     * 机器人名称
     */
    private String robotName;

    /**
     * 密钥
     */
    private String secretKey;

    /**
     * 显示顺序
     */
    private Integer showOrder;

    /**
     * 描述
     */
    private String description;

    /**
     * 数据状态
     */
    private Integer dataStatus;

    /**
     * 机器人图标
     */
    private HeadingImg headingImg;

    /**
     * 客服人员
     */
    private List<RosterVO> users;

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
     * showOrder is an Integer that may be null; sorting robots by it must handle that case.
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

    /**
     * dataStatus is a raw Integer; its allowed values are not defined in this class.
     */
    public Integer getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }

    public HeadingImg getHeadingImg() {
        return headingImg;
    }

    public void setHeadingImg(HeadingImg headingImg) {
        this.headingImg = headingImg;
    }

    /**
     * Returns the held list itself, so changes made by a caller show up in this object; it is null
     * until set.
     */
    public List<RosterVO> getUsers() {
        return users;
    }

    public void setUsers(List<RosterVO> users) {
        this.users = users;
    }
}
