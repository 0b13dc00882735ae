/*
 * Spring MVC configuration that appends a TokenArgumentResolver to the argument resolvers, so
 * controller parameters it supports are filled by it.
 */
package com.garnedor.mp.common.config;

import com.garnedor.mp.common.resolver.TokenArgumentResolver;

import java.util.List;

import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 默认 MVC 配置：注册 @LoginUser 参数解析器
 */
public class DefaultWebMvcConfig implements WebMvcConfigurer {

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        resolvers.add(new TokenArgumentResolver());
    }
}
