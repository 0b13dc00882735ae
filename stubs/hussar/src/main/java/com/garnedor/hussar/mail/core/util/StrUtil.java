// Stand-in for the platform framework's text helper (mail module).
package com.garnedor.hussar.mail.core.util;

public final class StrUtil {

    private StrUtil() {
    }

    public static boolean isEmpty(String value) {
        return cn.hutool.core.util.StrUtil.isEmpty(value);
    }
}
