// Stand-in for the platform framework's general helper: emptiness checks on any value (hutool rules:
// null, empty text, empty collection/map/array).
package com.garnedor.hussar.core.util;

import cn.hutool.core.util.ObjectUtil;

public final class ToolUtil {

    private ToolUtil() {
    }

    public static boolean isEmpty(Object value) {
        return ObjectUtil.isEmpty(value);
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }
}
