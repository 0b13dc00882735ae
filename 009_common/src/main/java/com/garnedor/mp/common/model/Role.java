/*
 * Plain serializable role record with a numeric roleId, a roleCode and a display roleName, each
 * null until set; the setters make no checks.
 */
package com.garnedor.mp.common.model;

import java.io.Serializable;

/**
 * 角色
 */
public class Role implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so the absent value is null, not 0.
     */
    private Long roleId;

    private String roleCode;

    private String roleName;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
