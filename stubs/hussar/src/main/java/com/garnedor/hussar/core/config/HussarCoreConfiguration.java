// Stand-in for the platform framework's core beans: the static context holder, and the redisTemplate bean
// (JDK serialised keys and values, as the readers cast what they get back) that its cache and sign-in use.
package com.garnedor.hussar.core.config;

import com.garnedor.hussar.core.util.SpringContextHolder;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;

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
        return template;
    }
}
