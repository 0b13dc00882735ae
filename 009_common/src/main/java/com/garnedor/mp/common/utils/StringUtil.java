/*
 * Hutool-based helpers: a stable numeric ID from a string, escaping for like queries, and masking
 * of phone numbers and emails.
 */
package com.garnedor.mp.common.utils;

import cn.hutool.core.util.DesensitizedUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;

import java.nio.ByteBuffer;

/**
 * 字符串工具
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * 由字符串（如 UUID）得到固定的正 long 值：纯数字原样返回，否则取其 MD5 的前 8 字节
     */
    public static long getUniqueId(String value) {
        // At most 18 digits always fits in a long, so such strings parse as themselves; strings of
        // 19 digits or more go to the hash.
        if (StrUtil.isNumeric(value) && value.length() < 19) {
            return Long.parseLong(value);
        }
        byte[] digest = SecureUtil.md5().digest(StrUtil.nullToEmpty(value).toUpperCase());
        // Reads the first 8 digest bytes as a big-endian long and clears the sign bit, so the
        // result is never negative.
        return ByteBuffer.wrap(digest, 0, 8).getLong() & Long.MAX_VALUE;
    }

    /**
     * 转义 like 查询中的特殊字符（\ % _）
     */
    public static String replaceSpecialChar(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added before % and _ are not doubled
        // again: a_b becomes a\_b.
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * 手机号脱敏：保留前三位和后四位
     */
    public static String replaceSecretPhone(String phone) {
        return StrUtil.isBlank(phone) ? phone : DesensitizedUtil.mobilePhone(phone);
    }

    /**
     * 邮箱脱敏：@ 前只保留首字母
     */
    public static String replaceSecretEmail(String email) {
        return StrUtil.isBlank(email) ? email : DesensitizedUtil.email(email);
    }

    public static boolean isNotEmpty(String value) {
        return StrUtil.isNotEmpty(value);
    }
}
