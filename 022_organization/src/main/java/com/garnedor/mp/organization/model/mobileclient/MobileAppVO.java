/*
 * Carries just an app version string, with no parsing or comparison in the class.
 */
package com.garnedor.mp.organization.model.mobileclient;

/**
 * 移动端APP版本
 */
public class MobileAppVO {
    /**
     * 版本号
     */
    private String versionCode;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
