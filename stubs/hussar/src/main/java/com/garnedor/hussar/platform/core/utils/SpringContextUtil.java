// Stand-in for the platform framework's static bean lookup; reads the context SpringContextHolder keeps.
package com.garnedor.hussar.platform.core.utils;

import com.garnedor.hussar.core.util.SpringContextHolder;

public final class SpringContextUtil {

    private SpringContextUtil() {
    }

    public static <T> T getBean(Class<T> type) {
        if (SpringContextHolder.applicationContext == null) {
            throw new IllegalStateException("Spring context not started");
        }
        return SpringContextHolder.applicationContext.getBean(type);
    }

    public static <T> T getBean(String name, Class<T> type) {
        if (SpringContextHolder.applicationContext == null) {
            throw new IllegalStateException("Spring context not started");
        }
        return SpringContextHolder.applicationContext.getBean(name, type);
    }
}
