// Stand-in for the platform framework's core beans: the static context holder, and the redisTemplate bean
// (plain string keys, so key patterns match; JDK serialised values, as the readers cast what they get back)
// that its cache and sign-in use.
package com.garnedor.hussar.core.config;

import com.garnedor.hussar.core.util.SpringContextHolder;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

@Configuration
public class HussarCoreConfiguration {

    @Bean
    public static SpringContextHolder springContextHolder() {
        return new SpringContextHolder();
    }

    @Bean(name = "redisTemplate")
    @ConditionalOnMissingBean(name = "redisTemplate")
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(redisConnectionFactory);
        template.setKeySerializer(RedisSerializer.string());
        return template;
    }
}
