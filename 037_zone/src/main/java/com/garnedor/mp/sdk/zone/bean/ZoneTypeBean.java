/*
 * Describes one work-circle category: its id and name, the enterprise department it belongs to,
 * who created it, and a display order. It is a plain bean with getters and setters and, unlike
 * ZoneBean, does not implement Serializable.
 */
package com.garnedor.mp.sdk.zone.bean;

/**
 * 工作圈类型的 bean
 */

public class ZoneTypeBean {
    /**
     * 工作圈类型 ID
     */
    private String typeID;

    /**
     * 工作圈类型名称
     */
    private String typeName;

    /**
     * 所属企业 ID
     */
    private String deptID;

    /**
     * 创建人名称
     */
    private String createUserName;
    /**
     * 创建人 ID
     */
    private String createUserID;
    /**
     * 显示顺序
     */
    private int showOrder;

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDeptID() {
        return deptID;
    }

    public void setDeptID(String deptID) {
        this.deptID = deptID;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserID() {
        return createUserID;
    }

    public void setCreateUserID(String createUserID) {
        this.createUserID = createUserID;
    }

    /**
     * showOrder is a primitive int, so it reads 0 when it was never set, not null.
     */
    public int getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }
}
