package com.garnedor.mp.server;

import cn.hutool.core.util.PageUtil;

import com.mongodb.MongoClientSettings;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoClientDatabaseFactory;

/**
 * 各模块按名称查找、却无人定义的 Bean，以及各模块共同依赖的运行设置。
 */
@Configuration
public class ServerBeansConfig {

    static {
        // 各模块以从 1 起的页码调用 hutool PageUtil.transToStartEnd（009 PageUtil.page、019 getCsType），
        // hutool 5.8 默认从 0 起，故设首页页码为 1
        PageUtil.setFirstPageNo(1);
    }

    /**
     * 018 MongoConfig 取用的客户端设置；它自定义了 mongoDbFactory，Boot 的 Mongo 自动配置因此不再提供此 Bean。
     * 连接地址等由 spring.data.mongodb.* 再行设置。
     */
    @Bean
    public MongoClientSettings mongoClientSettings() {
        return MongoClientSettings.builder().build();
    }

    /**
     * 消息数据迁移（DataTransferController）读取的旧 MongoDB 库，地址取 mp.mongodb.secondary-uri。
     */
    @Bean(name = "mongoTemplateSecondary")
    public MongoTemplate mongoTemplateSecondary(@Value("${mp.mongodb.secondary-uri}") String uri) {
        return new MongoTemplate(new SimpleMongoClientDatabaseFactory(uri));
    }
}
