/*
 * Holds one random AES-128 key and IV for the object's whole lifetime, and uses them to encrypt
 * strings to Base64 and decrypt them back. getKeyText exports both so that another party can
 * decrypt.
 */
package com.garnedor.mp.sdk.core.utils.encrpty;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，随机生成的 16 字节密钥与向量
 */
public class AESUtil {

    private final byte[] key;
    private final byte[] iv;

    public AESUtil() {
        SecureRandom random = new SecureRandom();
        key = new byte[16];
        iv = new byte[16];
        random.nextBytes(key);
        random.nextBytes(iv);
    }

    /**
     * 密钥与向量：Base64(key) + ":" + Base64(iv)
     */
    public String getKeyText() {
        return Base64.encodeToString(key, Base64.NO_WRAP) + ":" + Base64.encodeToString(iv, Base64.NO_WRAP);
    }

    public String encrypt(String text) {
        // The UTF-8 bytes are encrypted, and the cipher text is Base64-encoded without line
        // breaks.
        return Base64.encodeToString(doFinal(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String base64) {
        // A wrong key, a wrong IV or corrupt input surfaces as an IllegalStateException from
        // doFinal, for example a padding error.
        return new String(doFinal(Cipher.DECRYPT_MODE, Base64.decode(base64, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private byte[] doFinal(int mode, byte[] data) {
        try {
            // A fresh Cipher on each call lets one AESUtil be used from several threads.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
