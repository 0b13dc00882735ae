// Stand-in for the platform framework's collection helper.
package com.garnedor.hussar.platform.core.utils;

import cn.hutool.core.collection.CollUtil;

import java.util.Collection;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollUtil.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return CollUtil.isNotEmpty(collection);
    }
}
