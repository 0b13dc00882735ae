// Stand-in for the platform framework's SQL helper: escapes the LIKE wildcards of a search word.
package com.garnedor.hussar.common.utils;

public final class SqlQueryUtil {

    private SqlQueryUtil() {
    }

    public static String transferSpecialChar(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
