/*
 * Decides whether a string's first character can be filed under a pinyin letter, testing ASCII
 * letters directly and asking pinyin4j about any other character.
 */
package com.garnedor.mp.pluginkit.contactselect.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * <p>拼音工具（pinyin4j）</p>
 */
public class Pinyin4jUtil {

    /**
     * 首字是否可按拼音字母归类：英文字母，或有拼音的汉字；数字、符号与空串为否（归入"#"）
     */
    public static boolean isFirstLetterPinYin(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        char c = str.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        }
        // A null or empty array means the character has no pinyin reading.
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        return pinyin != null && pinyin.length > 0;
    }
}
