/*
 * Five administrator role constants; their order defines each ordinal.
 */
package com.garnedor.mp.common.model;

/**
 * 管理员枚举
 */
public enum AdminEnum {
    JQX_ADMIN_ROLE,
    PUB_MANAGER_ROLE,
    IM_MANAGER_ROLE,
    AD_MANAGER_ROLE,
    ZONE_MANAGER_ROLE
}
