package com.garnedor.mp.im.autoConfig;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * <p>
 * 自动配置类
 * </p>
 *
 */
@Configuration
@ComponentScan(basePackages = ("com.garnedor.mp.im"))
@MapperScan(basePackages={"com.garnedor.mp.im.dao.**"})
public class HussarMpImConfiguration {

}
