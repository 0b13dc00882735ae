/*
 * Enables binding of configuration properties and scans the config package, so annotated classes
 * there, such as OrganizationProperties, become beans.
 */
package com.garnedor.mp.common.config;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 针对MP框架Common包的动态配置类
 *
 * @className com.garnedor.mp.common.config.CommonAutoConfiguration
 */
@Configuration
@EnableConfigurationProperties
@ComponentScan("com.garnedor.mp.common.config")
public class CommonAutoConfiguration {


    public CommonAutoConfiguration() {
    }


}
