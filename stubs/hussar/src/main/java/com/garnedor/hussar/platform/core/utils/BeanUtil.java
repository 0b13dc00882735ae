// Stand-in for the platform framework's bean copier: same-named properties, lists, maps (on hutool).
package com.garnedor.hussar.platform.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class BeanUtil {

    private BeanUtil() {
    }

    /** Copies same-named properties of source into target. */
    public static void copyProperties(Object source, Object target) {
        if (source != null && target != null) {
            cn.hutool.core.bean.BeanUtil.copyProperties(source, target);
        }
    }

    /** A new object of the class with the same-named properties of source. */
    public static <T> T copyProperties(Object source, Class<T> type) {
        return source == null ? null : cn.hutool.core.bean.BeanUtil.copyProperties(source, type);
    }

    /** Each element copied into a new object of the class. */
    public static <T> List<T> copyProperties(Collection<?> sources, Class<T> type) {
        return copyToList(sources, type);
    }

    /** Fills target with the entries of the map whose keys name its properties. */
    public static void copy(Map<?, ?> source, Object target) {
        if (source != null && target != null) {
            cn.hutool.core.bean.BeanUtil.fillBeanWithMap(source, target, true);
        }
    }

    public static <T> List<T> copyToList(Collection<?> sources, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (sources == null) {
            return list;
        }
        for (Object source : sources) {
            if (source instanceof Map) {
                list.add(cn.hutool.core.bean.BeanUtil.toBean(source, type));
            } else {
                list.add(copyProperties(source, type));
            }
        }
        return list;
    }
}
