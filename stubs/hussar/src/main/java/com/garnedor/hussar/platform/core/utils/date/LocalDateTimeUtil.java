// Stand-in for the platform framework's LocalDateTime helper.
package com.garnedor.hussar.platform.core.utils.date;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public final class LocalDateTimeUtil {

    private LocalDateTimeUtil() {
    }

    public static String format(LocalDateTime time, DateTimeFormatter formatter) {
        return time == null ? null : formatter.format(time);
    }
}
