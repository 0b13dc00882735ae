// Stand-in for the platform framework's text helper.
package com.garnedor.hussar.platform.core.utils;

import cn.hutool.core.util.StrUtil;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String value) {
        return StrUtil.isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return StrUtil.isNotEmpty(value);
    }
}
