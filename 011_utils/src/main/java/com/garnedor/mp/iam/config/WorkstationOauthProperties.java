package com.garnedor.mp.iam.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * v9 工作台 iam 认证服务配置（mp.workstation.oauth.*）
 */
@Component
@ConfigurationProperties(prefix = "mp.workstation.oauth")
public class WorkstationOauthProperties {

    /**
     * 认证服务地址
     */
    private String url;

    private String clientId;

    private String clientSecret;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
