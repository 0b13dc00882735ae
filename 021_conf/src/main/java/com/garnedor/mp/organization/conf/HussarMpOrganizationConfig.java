package com.garnedor.mp.organization.conf;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Scans every com.garnedor.mp package plus two Hussar authorization packages; MyBatis mappers
 * register only from dao packages.
 */
@EnableConfigurationProperties
@Configuration
@ComponentScan({
                "com.garnedor.mp.**",
                "com.garnedor.hussar.authorization.organ",
                "com.garnedor.hussar.authorization.adapter"
})
@MapperScan("com.garnedor.mp.**.dao")
public class HussarMpOrganizationConfig {
}
