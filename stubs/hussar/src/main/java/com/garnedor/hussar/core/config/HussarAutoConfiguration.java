// Stand-in for the platform framework's start-up: registers its beans (component scan of com.garnedor.hussar,
// mappers in its dao packages), the static context holder, and the redisTemplate bean (JDK serialised keys and
// values, as the readers cast what they get back) that its cache and sign-in use.
package com.garnedor.hussar.core.config;

import com.garnedor.hussar.core.util.SpringContextHolder;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;

@Configuration
@AutoConfigureBefore(RedisAutoConfiguration.class)
@ComponentScan(value = "com.garnedor.hussar",
        excludeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = HussarAutoConfiguration.class))
@MapperScan("com.garnedor.hussar.**.dao")
public class HussarAutoConfiguration {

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
