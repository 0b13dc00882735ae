package com.garnedor.mp.sdk.im.bean;

/**
 * 会话在线状态枚举
 */

public enum IMOnlineStatus {
    /**
     * Ordinal order is ONLINE 0, LOGOUT 1, OFFLINE 2, UNKNOWN 3.
     */
    ONLINE,         //用户登录在线
    LOGOUT,       //用户下线
    OFFLINE,       //用户离线
    UNKNOWN         //未知
}
