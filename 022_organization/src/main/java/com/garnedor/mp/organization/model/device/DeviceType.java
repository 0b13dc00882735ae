package com.garnedor.mp.organization.model.device;

/**
 * PC_MANAGE is a valid constant even though the comment above lists only four login types.
 */
public enum DeviceType {
    /**
     *登录方式 ANDROID  IOS PC WEB
     */
    ANDROID,IOS,PC,WEB,PC_MANAGE
}
