/*
 * Binds the mp.multi-tenant properties into a refresh-scoped bean holding URL and excluded-path
 * arrays plus an enable flag.
 */
package com.garnedor.mp.multitenant.autoconfig.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;

@Data
@RefreshScope
@ConfigurationProperties(prefix = MultiTenantConfigurationProperties.TENANT_PREFIX)
public class MultiTenantConfigurationProperties {

    public static final String TENANT_PREFIX  = "mp.multi-tenant";

    private String []urls;

    private String []excludePath;


    /**
     * Defaults to true, so the feature stays on unless configuration sets it false.
     */
    private boolean enable = true;

}
