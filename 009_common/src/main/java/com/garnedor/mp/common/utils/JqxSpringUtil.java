/*
 * Delegates straight to StringUtil.replaceSpecialChar, so both give the same output, and null
 * returns null.
 */
package com.garnedor.mp.common.utils;

/**
 * 查询条件工具
 */
public final class JqxSpringUtil {

    private JqxSpringUtil() {
    }

    /**
     * 转义 like 查询中的特殊字符（\ % _）
     */
    public static String replaceSpecialChar(String value) {
        return StringUtil.replaceSpecialChar(value);
    }
}
