/*
 * Maps one row of EIM_PROBLEM_MODULE, a named module keyed by MODULEID, on the shared SuperEntity
 * base.
 */
package com.garnedor.mp.organization.model.feedback;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.mp.common.model.SuperEntity;

/**
 * 问题模块
 */
@TableName(value = "EIM_PROBLEM_MODULE")
public class ProblemModuleDO extends SuperEntity {
    /**
     * 模块id
     */
    @TableId("MODULEID")
    private Long moduleID;

    /**
     * 模块名称
     */
    @TableField("MODULENAME")
    private String moduleName;

    public Long getModuleID() {
        return moduleID;
    }

    public void setModuleID(Long moduleID) {
        this.moduleID = moduleID;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
