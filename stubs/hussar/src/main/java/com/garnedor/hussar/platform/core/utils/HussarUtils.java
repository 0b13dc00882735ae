// Stand-in for the platform framework's general helper: emptiness checks on any value (hutool rules).
package com.garnedor.hussar.platform.core.utils;

import cn.hutool.core.util.ObjectUtil;

public final class HussarUtils {

    private HussarUtils() {
    }

    public static boolean isEmpty(Object value) {
        return ObjectUtil.isEmpty(value);
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }
}
