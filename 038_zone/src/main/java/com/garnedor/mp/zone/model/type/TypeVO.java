/*
 * Read-side view of a zone type: the same id, name, department and order as TypeDO, plus deptName
 * and createUserName, which the entity does not have, so a list can show names without further
 * lookups. It carries no table annotations; TypeService.getTypeList returns pages of it, and the
 * two extra names are filled by whatever builds that page.
 */
package com.garnedor.mp.zone.model.type;

import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * 工作圈类别列表项，带部门名称和创建人名称
 */
public class TypeVO extends HussarBaseEntity {
    private Long typeID;

    private String typeName;

    private Long deptID;

    private String deptName;

    private Integer showOrder;

    private String createUserName;

    public Long getTypeID() {
        return typeID;
    }

    public void setTypeID(Long typeID) {
        this.typeID = typeID;
    }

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

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }
}
