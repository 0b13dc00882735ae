package com.garnedor.mp.uicore.settings;

/**
 * 应用级设置.
 */
public class SettingInfoBean {

    /**
     * 微信开放平台 AppID，由应用启动时按自身配置写入
     */
    public static String WXKEY = "";
}
