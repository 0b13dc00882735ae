/*
 * Carries a third-party bind, unbind or login request: the operation, the platform account's type,
 * id, nickname and avatar URL, and the login device details in a MobileUser.
 */
package com.garnedor.mp.organization.model.platBind;

import com.garnedor.mp.common.model.MobileUser;

/**
 * 三方平台绑定/登录参数
 */
public class PlatBindDTO {
    /**
     * 操作类型，1：绑定，其他：解绑
     */
    private String operateType;

    /**
     * 平台类型
     */
    private String platType;

    /**
     * 平台用户id
     */
    private Long platID;

    /**
     * 平台昵称
     */
    private String platName;

    /**
     * 平台头像地址
     */
    private String platHeadUrl;

    /**
     * 登录设备信息
     */
    private MobileUser mobileUser;

    public String getOperateType() {
        return operateType;
    }

    /**
     * Held as text, so it must be compared with "1" as a string; an Integer 1 would not match.
     */
    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getPlatType() {
        return platType;
    }

    public void setPlatType(String platType) {
        this.platType = platType;
    }

    public Long getPlatID() {
        return platID;
    }

    /**
     * Long, matching platID in PlatBindDO, so the value copies across without conversion.
     */
    public void setPlatID(Long platID) {
        this.platID = platID;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public String getPlatHeadUrl() {
        return platHeadUrl;
    }

    public void setPlatHeadUrl(String platHeadUrl) {
        this.platHeadUrl = platHeadUrl;
    }

    public MobileUser getMobileUser() {
        return mobileUser;
    }

    /**
     * The MobileUser is kept by reference as given, and may be null.
     */
    public void setMobileUser(MobileUser mobileUser) {
        this.mobileUser = mobileUser;
    }
}
