/*
 * Checks text for emptiness and phone-number shape, makes random ids, and joins a code and a
 * domain into conference or pubplat JIDs.
 */
package com.garnedor.mp.sdk.core.utils;

import android.text.TextUtils;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * Eleven digits starting with 1, for example 13800000000.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * An optional 0 plus 2 or 3 digits with an optional hyphen, then 7 or 8 digits, then an
     * optional extension of 1 to 6 digits: 010-12345678-123 matches.
     */
    private static final Pattern TEL = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");

    public static boolean isNull(String text) {
        // Blank text and the word null in any case, such as " NULL ", also count as null.
        return text == null || text.trim().isEmpty() || "null".equalsIgnoreCase(text.trim());
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isMobileNO(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isTelNum(String text) {
        return text != null && (MOBILE.matcher(text).matches() || TEL.matcher(text).matches());
    }

    public static String getUniqueId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 群聊的 JID：code@conference.domain
     */
    public static String paseGroupJid(String code, String domain) {
        return code + "@conference." + domain;
    }

    /**
     * 公众号（微应用）的 JID：code@pubplat.domain
     */
    public static String pasePubPlatJid(String code, String domain) {
        return code + "@pubplat." + domain;
    }
}
