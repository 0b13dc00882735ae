// Stand-in for the platform framework's built-in user and role ids (the super administrator role).
package com.garnedor.hussar.common.constant.enums;

public enum SysUserAndRole {

    SUPERADMIN_ROLE(1L);

    private final Long value;

    SysUserAndRole(Long value) {
        this.value = value;
    }

    public Long getValue() {
        return value;
    }
}
