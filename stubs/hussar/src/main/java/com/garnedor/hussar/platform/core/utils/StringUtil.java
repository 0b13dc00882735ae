// Stand-in for the platform framework's text helper.
package com.garnedor.hussar.platform.core.utils;

import cn.hutool.core.util.StrUtil;

public final class StringUtil {

    private StringUtil() {
    }

    /** Null, or text of length 0. */
    public static boolean isEmpty(Object value) {
        return StrUtil.isEmptyIfStr(value);
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }
}
