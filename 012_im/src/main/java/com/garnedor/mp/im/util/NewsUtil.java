/*
 * Static helpers that turn roles into role id strings and cut timestamp text to whole seconds.
 */
package com.garnedor.mp.im.util;

import com.garnedor.mp.common.model.Role;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 新闻/图文工具
 */
public class NewsUtil {

    /**
     * 时间只保留到秒："yyyy-MM-dd HH:mm:ss"
     */
    private static final int DATE_TIME_LENGTH = 19;

    private NewsUtil() {
    }

    /**
     * 角色ID（字符串）列表
     */
    public static List<String> getRoleIDs(List<Role> roles) {
        if (roles == null) {
            // A null role list gives a new, modifiable empty list instead of null.
            return new ArrayList<>();
        }
        return roles.stream().map(role -> String.valueOf(role.getRoleId())).collect(Collectors.toList());
    }

    /**
     * 去掉时间中秒以后的部分，如 "2023-01-01 08:00:00.0" 得到 "2023-01-01 08:00:00"
     */
    public static String subDateTime(String dateTime) {
        // Text of 19 characters or fewer is returned unchanged. Longer text keeps only its first
        // 19, so a 21-character value ending in ".0" loses those two characters.
        if (dateTime == null || dateTime.length() <= DATE_TIME_LENGTH) {
            return dateTime;
        }
        return dateTime.substring(0, DATE_TIME_LENGTH);
    }
}
