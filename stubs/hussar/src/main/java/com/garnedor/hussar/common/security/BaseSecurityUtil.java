// Stand-in for the platform framework's access to the signed-in user: the request's token (header
// Authorization, else parameter access_token) and the SecurityUser the sign-in stand-in stored for it in Redis.
package com.garnedor.hussar.common.security;

import cn.hutool.core.util.StrUtil;

import com.garnedor.hussar.platform.core.utils.SpringContextUtil;

import javax.servlet.http.HttpServletRequest;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public final class BaseSecurityUtil {

    private BaseSecurityUtil() {
    }

    /** The token of the current request, or null. */
    public static String getTokenValue() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (!(attributes instanceof ServletRequestAttributes)) {
            return null;
        }
        HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
        String token = request.getHeader("Authorization");
        if (StrUtil.isBlank(token)) {
            token = request.getParameter("access_token");
        }
        if (StrUtil.isBlank(token)) {
            return null;
        }
        return StrUtil.removePrefixIgnoreCase(token.trim(), "Bearer ").trim();
    }

    /** The user signed in with the current request's token, or null. */
    public static SecurityUser getUser() {
        String token = getTokenValue();
        return token == null ? null : getUser(token);
    }

    /** The user signed in with the token, or null when the token is unknown or expired. */
    @SuppressWarnings("rawtypes")
    public static SecurityUser getUser(String token) {
        if (StrUtil.isBlank(token)) {
            return null;
        }
        RedisTemplate redisTemplate = SpringContextUtil.getBean("redisTemplate", RedisTemplate.class);
        Object user = redisTemplate.opsForValue().get(HussarTokenService.SECURITY_USER_KEY + token);
        return user instanceof SecurityUser ? (SecurityUser) user : null;
    }
}
