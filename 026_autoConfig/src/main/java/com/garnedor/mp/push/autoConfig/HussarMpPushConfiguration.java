package com.garnedor.mp.push.autoConfig;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * <p>
 * 功能模块自动配置扫描注册
 * </p>
 *
 */
@Configuration
@ComponentScan("com.garnedor.mp.push")
@MapperScan(basePackages = {"com.garnedor.mp.push.dao"})
public class HussarMpPushConfiguration {
}
