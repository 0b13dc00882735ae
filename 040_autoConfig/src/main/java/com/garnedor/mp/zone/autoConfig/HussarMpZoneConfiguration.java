package com.garnedor.mp.zone.autoConfig;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * <p> zone 模块配置类
 * @Class Name    HussarMpZoneConfiguration
 * @Description  扫描 zone 模块的组件与 Mapper
 */
@Configuration
@ComponentScan(basePackages = {"com.garnedor.mp.zone"})
@MapperScan(basePackages = "com.garnedor.mp.zone.dao")
public class HussarMpZoneConfiguration {
}
