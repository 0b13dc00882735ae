/*
 * Carries a type's name, department ID, creator name and ID, and display order between layers as a
 * plain mutable bean with no persistence annotations. All fields are boxed and start as null.
 * toString is the only override, so without equals or hashCode two instances compare by identity.
 */
package com.garnedor.mp.zone.model.type;

public class TypeDTO {

    private String typeName;
    private Long deptID;
    private String createUserName;
    private Long createUserID;
    /**
     * A boxed Integer, so an unset order stays null instead of defaulting to zero, and unboxing it
     * while null throws a NullPointerException.
     */
    private Integer showOrder;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Long getDeptID() {
        return deptID;
    }

    public void setDeptID(Long deptID) {
        this.deptID = deptID;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public Long getCreateUserID() {
        return createUserID;
    }

    public void setCreateUserID(Long createUserID) {
        this.createUserID = createUserID;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    @Override
    public String toString() {
        return "TypeDTO{" +
                "typeName='" + typeName + '\'' +
                ", deptID=" + deptID +
                ", createUserName='" + createUserName + '\'' +
                ", createUserID=" + createUserID +
                ", showOrder=" + showOrder +
                '}';
    }
}
