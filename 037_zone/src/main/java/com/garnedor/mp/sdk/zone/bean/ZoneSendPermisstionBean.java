/*
 * Mutable id and name pair for one department, with plain getters and setters and no checks, so
 * either field may be null.
 */
package com.garnedor.mp.sdk.zone.bean;

/**
 * 可发工作圈的部门
 */
public class ZoneSendPermisstionBean {

    private String deptId;
    private String deptName;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
