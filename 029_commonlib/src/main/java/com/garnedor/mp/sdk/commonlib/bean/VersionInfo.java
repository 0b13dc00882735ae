/*
 * Read-only version string, download URL and description. With no setters and no constructor
 * arguments, the fields stay null unless something fills them by reflection, as a JSON parser
 * does.
 */
package com.garnedor.mp.sdk.commonlib.bean;

/**
 * 应用发布平台返回的新版本信息
 */
public class VersionInfo {

    private String version;
    private String downloadUrl;
    private String appDescribe;

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAppDescribe() {
        return appDescribe;
    }
}
