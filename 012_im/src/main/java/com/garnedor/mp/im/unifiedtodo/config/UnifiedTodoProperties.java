/*
 * Spring binds the unified to-do push settings into this bean. It holds an on/off switch, the
 * micro-app and company identity, the push server address and a nested deduplication block.
 */
package com.garnedor.mp.im.unifiedtodo.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 统一待办消息推送配置（mp.unifiedtodo.*）
 */
@Data
@Component
@ConfigurationProperties(prefix = "mp.unifiedtodo")
public class UnifiedTodoProperties {

    /**
     * 功能开关
     */
    private boolean enabled;

    /**
     * 推送所用微应用ID
     */
    private String appId;

    /**
     * 微应用密钥（同时作为消息图标文件路径）
     */
    private String appKey;

    /**
     * 微应用名称
     */
    private String appName;

    /**
     * Neither company field has a default, so each stays null unless it is configured.
     */
    private String companyId;

    private String companyName;

    /**
     * 推送服务地址
     */
    private String server;

    /**
     * 推送去重
     */
    private Deduplication deduplication = new Deduplication();

    /**
     * Created eagerly with defaults: on, a 10-second window and the prefix unifiedtodo:push. A
     * partial configuration overrides only the keys it sets.
     */
    @Data
    public static class Deduplication {

        /**
         * Defaults to true, unlike the top-level switch, which defaults to false.
         */
        private boolean enabled = true;

        /**
         * 去重时间窗口（秒）
         */
        private long timeWindowSeconds = 10L;

        /**
         * 缓存键前缀
         */
        private String redisKeyPrefix = "unifiedtodo:push";
    }
}
