/*
 * Binds the tenant data source URL, user name and password from configuration, with Lombok @Data
 * generating the accessors Spring needs to fill them.
 */
package com.garnedor.mp.multitenant.autoconfig.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 租户数据源配置（mp.multi-tenant.datasource.*），url 中的 tenantID 替换为租户ID
 */
@Data
@ConfigurationProperties(prefix = MultiTenantConfigurationProperties.TENANT_PREFIX + ".datasource")
public class TenantDataSourceProperties {

    private String url;

    private String username;

    private String password;
}
