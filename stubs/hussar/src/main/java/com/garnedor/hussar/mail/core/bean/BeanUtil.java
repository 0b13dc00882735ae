// Stand-in for the platform framework's bean copier (mail module): same-named properties.
package com.garnedor.hussar.mail.core.bean;

public final class BeanUtil {

    private BeanUtil() {
    }

    public static void copyProperties(Object source, Object target) {
        if (source != null && target != null) {
            cn.hutool.core.bean.BeanUtil.copyProperties(source, target);
        }
    }
}
