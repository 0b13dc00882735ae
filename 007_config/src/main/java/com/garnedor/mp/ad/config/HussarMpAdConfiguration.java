package com.garnedor.mp.ad.config;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * @Description : ad 模块配置类，扫描组件与 Mapper
 */
@Configuration
@ComponentScan(basePackages = {"com.garnedor.mp.ad"})
@MapperScan(basePackages = {"com.garnedor.mp.ad.dao"})
public class HussarMpAdConfiguration {
}
