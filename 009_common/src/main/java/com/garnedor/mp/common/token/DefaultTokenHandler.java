/*
 * Resolves the logged-in user from a CurrentLoginUser stored in Redis under a key built from the
 * access token.
 */
package com.garnedor.mp.common.token;

import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.utils.ApplicationContextProvider;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 默认的token处理类
 *
 */
@Component
public class DefaultTokenHandler implements TokenHandler {
    @Resource
    private RedisTemplate redisTemplate;

    /**
     * 获取当前用户信息
     *
     * @param accessToken
     */
    public CurrentLoginUser getCurrentLoginUser(String accessToken) {
        // Instances made with new, as TokenHandlerFactory does, get no injection, so the template
        // is fetched from the application context on first use.
        if (redisTemplate == null) {
            redisTemplate = ApplicationContextProvider.getBean("redisTemplate", RedisTemplate.class);
        }
        // For token abc the key read is token_user:abc; a missing key yields null.
        return (CurrentLoginUser) redisTemplate.opsForValue().get("token_user:" + accessToken);

    }
}
