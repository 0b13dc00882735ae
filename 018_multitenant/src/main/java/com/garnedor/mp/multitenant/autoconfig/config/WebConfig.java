package com.garnedor.mp.multitenant.autoconfig.config;

import com.garnedor.mp.common.feign.UserService;
import com.garnedor.mp.common.resolver.TokenArgumentResolver;
import com.garnedor.mp.multitenant.autoconfig.interceptor.TenantInterceptor;
import com.garnedor.mp.multitenant.autoconfig.properties.MultiTenantConfigurationProperties;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@EnableConfigurationProperties(MultiTenantConfigurationProperties.class)
public class WebConfig implements WebMvcConfigurer {

    @Lazy
    @Autowired
    private UserService userService;

    @Autowired
    private MultiTenantConfigurationProperties multiTenantConfigurationProperties;

    /**
     * @param registry
     * @Description: 添加动态认证拦截器
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // The interceptor is created directly rather than injected, which is why it fetches the
        // Redis template from the application context itself.
        InterceptorRegistration registration = registry.addInterceptor(new TenantInterceptor());
        registration.addPathPatterns(multiTenantConfigurationProperties.getUrls())
                .excludePathPatterns("/swagger-resources/**", "/webjars/**", "/v2/**", "/swagger-ui.html/**",
                        "/v1/health")
                .excludePathPatterns("/v1/login", "/v1/login/plat", "/v1/user/AuthLoginUser","/service/**");


        // Configured exclusions are optional and are only applied when present.
        if (multiTenantConfigurationProperties.getExcludePath() != null) {
            registration.excludePathPatterns(multiTenantConfigurationProperties.getExcludePath());
        }
    }

    /**
     * @Description 添加参数注入解析器
     * @Param [resolvers]
     * @Return void
     */
    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        resolvers.add(new TokenArgumentResolver());
    }
}
