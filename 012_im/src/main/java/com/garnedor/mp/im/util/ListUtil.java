/*
 * Static helpers that join a list of strings into one delimited string.
 */
package com.garnedor.mp.im.util;

import java.util.List;

/**
 * 列表工具
 */
public class ListUtil {

    private ListUtil() {
    }

    /**
     * 以英文逗号连接
     */
    public static String listToString(List<String> list) {
        // Example: ["a", "b"] gives "a,b".
        return listToString(list, ",");
    }

    /**
     * 以指定分隔符连接，空列表为空串
     */
    public static String listToString(List<String> list, String separator) {
        // Null and an empty list both give "". A null element inside the list is written as "null"
        // by String.join.
        if (list == null) {
            return "";
        }
        return String.join(separator, list);
    }
}
