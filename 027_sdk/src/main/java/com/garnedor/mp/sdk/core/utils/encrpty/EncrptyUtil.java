/*
 * Prepares encrypted request bodies and the header that carries their key. The caller takes an AES
 * from getNewAesUtil or getOldAesUtil, builds the body with requestStrProcess, and builds the
 * header with getRsaEncrptyAesKey from that same instance, since the header carries its key and
 * IV. serverPublicKey must be set before the header is built for the key to be RSA-encrypted.
 */
package com.garnedor.mp.sdk.core.utils.encrpty;

import android.util.Base64;

import com.garnedor.mp.sdk.core.encrpty.RSAUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import okhttp3.RequestBody;
import okio.Buffer;

/**
 * 请求加密：AES 加密请求体，AES 密钥用服务端 RSA 公钥加密后放在请求头 key 里
 */
public class EncrptyUtil {

    /**
     * 当前线程本次请求所用的 AES
     */
    public static final ThreadLocal<AESUtil> AES_UTIL_THREAD_LOCAL = new ThreadLocal<>();

    /**
     * 服务端（网关）的 RSA 公钥，用来加密 AES 密钥
     */
    public static String serverPublicKey;

    /**
     * Shared across threads: once getNewAesUtil replaces it, every later getOldAesUtil call
     * returns the new one.
     */
    private static volatile AESUtil currentAesUtil;

    /**
     * 新建一个 AES 并以它为当前
     */
    public static synchronized AESUtil getNewAesUtil() {
        currentAesUtil = new AESUtil();
        return currentAesUtil;
    }

    /**
     * 当前的 AES（还没有时新建）
     */
    public static synchronized AESUtil getOldAesUtil() {
        if (currentAesUtil == null) {
            currentAesUtil = new AESUtil();
        }
        return currentAesUtil;
    }

    public static String transformBodyToStr(RequestBody body) throws IOException {
        if (body == null) {
            return "";
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        // The body is read as UTF-8 and then URL-decoded, so a form body a=1%262 comes back as
        // a=1&2.
        return URLDecoder.decode(buffer.readString(StandardCharsets.UTF_8), "UTF-8");
    }

    /**
     * 请求头 key：服务端公钥加密的 AES 密钥（未配置公钥时为明文 Base64）
     */
    public static String getRsaEncrptyAesKey(AESUtil aesUtil) {
        String keyText = aesUtil.getKeyText();
        if (serverPublicKey == null || serverPublicKey.isEmpty()) {
            return Base64.encodeToString(keyText.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        try {
            byte[] encrypted = RSAUtils.publicEncrypt(keyText.getBytes(StandardCharsets.UTF_8),
                    RSAUtils.getPublicKey(serverPublicKey));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // RSA failures, such as a malformed key, surface as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 加密后的请求体（表单）：json=URL编码(AES(原文))
     */
    public static String requestStrProcess(AESUtil aesUtil, String requestStr) {
        try {
            // URL encoding keeps Base64's +, / and = intact in a form body, where + would
            // otherwise be read as a space.
            return "json=" + URLEncoder.encode(aesUtil.encrypt(requestStr), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
