// Stand-in for the platform framework's start-up: registers its beans (component scan of com.garnedor.hussar,
// which brings HussarCoreConfiguration, and the mappers in its dao packages).
package com.garnedor.hussar.core.config;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;

@Configuration
@AutoConfigureBefore(RedisAutoConfiguration.class)
@ComponentScan(value = "com.garnedor.hussar",
        excludeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = HussarAutoConfiguration.class))
@MapperScan("com.garnedor.hussar.**.dao")
public class HussarAutoConfiguration {
}
