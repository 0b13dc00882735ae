/*
 * Describes the client app and device: the package name and version come from the PackageManager,
 * while OS name, release and model are set from field initialisers.
 */
package com.garnedor.mp.sdk.core.net.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * 客户端（应用与设备）信息
 */
public class MobileApp {

    private String appId;
    private String versionName;
    private int versionCode;
    private String os = "android";
    private String osVersion = Build.VERSION.RELEASE;
    private String model = Build.MODEL;
    /**
     * downloadUrl and updateInfo have getters but are not assigned anywhere in this class.
     */
    private String downloadUrl;
    private String updateInfo;

    public MobileApp(Context context) {
        // A null context leaves appId and versionName null and versionCode 0, while the OS fields
        // keep their initial values.
        if (context == null) {
            return;
        }
        appId = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(appId, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception ignored) {
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }
}
