// Stand-in for the platform framework's date helper: parses text with a given pattern.
package com.garnedor.hussar.core.util;

import java.util.Date;

public final class DateUtil {

    private DateUtil() {
    }

    public static Date parse(String date, String pattern) {
        return cn.hutool.core.date.DateUtil.parse(date, pattern);
    }
}
