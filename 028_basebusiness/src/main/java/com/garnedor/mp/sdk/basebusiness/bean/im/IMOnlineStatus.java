/*
 * Four online states a client can report, including logged out and unknown.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

public enum IMOnlineStatus {
    ONLINE,
    LOGOUT,//退出登录
    OFFLINE,
    UNKNOWN;
}
