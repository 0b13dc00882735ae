// Stand-in for the platform framework's named caches, kept in Redis under "<cache>::<key>" through the
// redisTemplate bean (values must be Serializable).
package com.garnedor.hussar.support.cache.util;

import com.garnedor.hussar.platform.core.utils.SpringContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.RedisTemplate;

public final class HussarCacheUtil {

    private HussarCacheUtil() {
    }

    @SuppressWarnings("unchecked")
    private static RedisTemplate<String, Object> redis() {
        return SpringContextUtil.getBean("redisTemplate", RedisTemplate.class);
    }

    private static String name(String cacheName, String key) {
        return cacheName + "::" + key;
    }

    public static void put(String cacheName, String key, Object value) {
        redis().opsForValue().set(name(cacheName, key), value);
    }

    /** Puts the value for the given number of seconds. */
    public static void put(String cacheName, String key, Object value, long seconds) {
        redis().opsForValue().set(name(cacheName, key), value, seconds, TimeUnit.SECONDS);
    }

    /** The cached value, as the type the caller expects, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String cacheName, String key) {
        return (T) redis().opsForValue().get(name(cacheName, key));
    }

    public static void evict(String cacheName, String key) {
        redis().delete(name(cacheName, key));
    }

    /** The keys of the cache that start with the prefix. */
    public static List<String> getKeysRightLike(String cacheName, String prefix) {
        String head = name(cacheName, "");
        Set<String> keys = redis().keys(head + prefix + "*");
        List<String> result = new ArrayList<>();
        if (keys != null) {
            for (String key : keys) {
                result.add(key.substring(head.length()));
            }
        }
        return result;
    }

    /** Puts the value only when the key is free; returns the value the key holds afterwards. */
    public static Object putIfAbsent(String cacheName, String key, Object value, long seconds) {
        RedisTemplate<String, Object> redis = redis();
        Boolean set = redis.opsForValue().setIfAbsent(name(cacheName, key), value, seconds, TimeUnit.SECONDS);
        return Boolean.TRUE.equals(set) ? value : redis.opsForValue().get(name(cacheName, key));
    }
}
