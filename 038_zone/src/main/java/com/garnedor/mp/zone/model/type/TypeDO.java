/*
 * MyBatis-Plus entity for the EIM_ZONE_TYPE table: each field maps to the column named in its
 * annotation, TYPE_ID is the primary key, and HussarBaseEntity supplies whatever common columns it
 * declares. The accessors are plain and set no defaults, so fields left unset stay null.
 */
package com.garnedor.mp.zone.model.type;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * 工作圈类别
 */
@TableName("EIM_ZONE_TYPE")
public class TypeDO extends HussarBaseEntity {
    @TableId("TYPE_ID")
    private Long typeID;

    @TableField("TYPE_NAME")
    private String typeName;

    @TableField("DEPT_ID")
    private Long deptID;

    /**
     * A boxed Integer, so a row with no order reads as null rather than 0.
     */
    @TableField("SHOW_ORDER")
    private Integer showOrder;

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

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }
}
