package com.garnedor.mp.sdk.core.config;

/**
 * 应用配置的公共部分
 */
public class BaseAppConfig {

    /**
     * 网关地址
     */
    public String WEB_URL = "";
}
