/*
 * Carries a third-party account's binding as four plain string fields: platform ID, platform type,
 * nickname and head image URL. No getter or setter checks or defaults a value, so an unset field
 * reads as null.
 */
package com.garnedor.mp.sdk.commonlib.bean;

/**
 * 第三方账号的绑定状态
 */
public class ThirdPartyBindStatusBean {

    private String platId;
    private String platType;
    private String nickName;
    private String platHeadUrl;

    public String getPlatId() {
        return platId;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public String getPlatType() {
        return platType;
    }

    public void setPlatType(String platType) {
        this.platType = platType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPlatHeadUrl() {
        return platHeadUrl;
    }

    public void setPlatHeadUrl(String platHeadUrl) {
        this.platHeadUrl = platHeadUrl;
    }
}
