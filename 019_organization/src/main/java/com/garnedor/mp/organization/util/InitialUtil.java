/*
 * Turns a name into pinyin, either whole syllables or just the first letter of each syllable, one
 * char at a time. Both public methods share one lookup that asks pinyin4j for a char's readings in
 * the lowercase, toneless format set up once, and keeps the first reading. Chars with no reading
 * pass through unchanged, and null gives an empty string.
 */
package com.garnedor.mp.organization.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * <p>
 * 姓名拼音工具：全拼与首字母
 * </p>
 * 汉字取第一个读音（小写、无声调），其他字符原样保留。
 */
public class InitialUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as v, so a reading like lü comes out as lv.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private InitialUtil() {
    }

    /**
     * 全拼，例如 "张三" 得到 "zhangsan"
     */
    public static String fullPinyin(String name) {
        StringBuilder sb = new StringBuilder();
        if (name == null) {
            return sb.toString();
        }
        for (char c : name.toCharArray()) {
            String pinyin = pinyin(c);
            // Chars with no reading, such as digits, are kept as they are: "张3" gives "zhang3".
            sb.append(pinyin == null ? String.valueOf(c) : pinyin);
        }
        return sb.toString();
    }

    /**
     * 首字母，例如 "张三" 得到 "zs"
     */
    public static String generateInitials(String name) {
        StringBuilder sb = new StringBuilder();
        if (name == null) {
            return sb.toString();
        }
        for (char c : name.toCharArray()) {
            String pinyin = pinyin(c);
            // Only the first letter of the first reading is kept, so "张a" gives "za".
            sb.append(pinyin == null ? c : pinyin.charAt(0));
        }
        return sb.toString();
    }

    /**
     * 单个汉字的第一个读音，非汉字返回null
     */
    private static String pinyin(char c) {
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            // Null and empty both mean no reading, so callers keep the raw char.
            return pinyins == null || pinyins.length == 0 ? null : pinyins[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
