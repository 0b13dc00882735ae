/*
 * Single Spring Boot entry point for the server. It imports seven configuration classes explicitly
 * and registers Feign clients found anywhere under the project's base package, so all the modules
 * run in one process. main only passes the command-line arguments to SpringApplication.
 */
package com.garnedor.mp.server;

import com.garnedor.mp.ad.config.HussarMpAdConfiguration;
import com.garnedor.mp.common.config.CommonAutoConfiguration;
import com.garnedor.mp.db.config.DefaultMybatisPlusConfig;
import com.garnedor.mp.im.autoConfig.HussarMpImConfiguration;
import com.garnedor.mp.organization.conf.HussarMpOrganizationConfig;
import com.garnedor.mp.push.autoConfig.HussarMpPushConfiguration;
import com.garnedor.mp.zone.autoConfig.HussarMpZoneConfiguration;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Import;

/**
 * 服务端程序：一个 Spring Boot 应用装载所有本地实现的服务端模块（广告、公共、即时通讯、组织、推送、领地），
 * 远程调用客户端（014、020、023）不在其中。009 的 Feign 客户端 UserService（服务名 organization）经
 * spring.cloud.discovery.client.simple 指向本程序。
 */
@SpringBootApplication
@EnableFeignClients(basePackages = "com.garnedor.mp")
@Import({
        // These are imported by class because they live outside this class's own package, which is
        // the only one @SpringBootApplication scans.
        CommonAutoConfiguration.class,
        DefaultMybatisPlusConfig.class,
        HussarMpAdConfiguration.class,
        HussarMpImConfiguration.class,
        HussarMpOrganizationConfig.class,
        HussarMpPushConfiguration.class,
        HussarMpZoneConfiguration.class
})
public class MpServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(MpServerApplication.class, args);
    }
}
