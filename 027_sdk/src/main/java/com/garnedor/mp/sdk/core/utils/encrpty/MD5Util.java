/*
 * Hashes UTF-8 text with MD5 and renders byte arrays as lower-case hex.
 */
package com.garnedor.mp.sdk.core.utils.encrpty;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5（32 位小写十六进制）
 */
public class MD5Util {

    public static String toMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes exactly two digits: 0x0a gives 0a, and byte -1 gives ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
