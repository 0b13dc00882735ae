/*
 * Maps one row of EIM_PROBLEM_TYPE, a named problem type keyed by TYPEID, on the shared
 * SuperEntity base.
 */
package com.garnedor.mp.organization.model.feedback;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.mp.common.model.SuperEntity;

/**
 * 问题类型
 */
@TableName(value = "EIM_PROBLEM_TYPE")
public class ProblemTypeDO extends SuperEntity {
    /**
     * 类型id
     */
    @TableId("TYPEID")
    private Long typeID;

    /**
     * 类型名称
     */
    @TableField("TYPENAME")
    private String typeName;

    public Long getTypeID() {
        return typeID;
    }

    public void setTypeID(Long typeID) {
        this.typeID = typeID;
    }

    /**
     * The name is stored as given; nothing here checks it for blanks or duplicates.
     */
    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
