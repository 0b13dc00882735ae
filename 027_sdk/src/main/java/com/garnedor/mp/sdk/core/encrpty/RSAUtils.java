/*
 * RSA helpers that use a public key parsed from Base64 X.509 bytes. Both directions split the data
 * into chunks, run each chunk through its own doFinal call on one Cipher, and concatenate the
 * outputs.
 */
package com.garnedor.mp.sdk.core.encrpty;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥操作（RSA/ECB/PKCS1Padding，分段）
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey getPublicKey(String base64) throws Exception {
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
    }

    /**
     * 用公钥解密（私钥加密的数据）
     */
    public static byte[] publicDecrypt(byte[] data, PublicKey publicKey) throws Exception {
        // Decryption reads whole ciphertext blocks of modulus length. For a 2048-bit key each
        // block is 256 bytes, so the input length must be a multiple of that.
        return doFinal(Cipher.DECRYPT_MODE, data, publicKey, blockSize(publicKey));
    }

    public static byte[] publicEncrypt(byte[] data, PublicKey publicKey) throws Exception {
        // PKCS#1 v1.5 padding uses 11 bytes per block, so a 2048-bit key takes at most 245
        // plaintext bytes per chunk. For example, 600 bytes become chunks of 245, 245 and 110, and
        // each chunk yields 256 output bytes.
        return doFinal(Cipher.ENCRYPT_MODE, data, publicKey, blockSize(publicKey) - 11);
    }

    private static int blockSize(PublicKey key) {
        // Casts to RSAPublicKey, so a key of any other type throws ClassCastException.
        return ((java.security.interfaces.RSAPublicKey) key).getModulus().bitLength() / 8;
    }

    private static byte[] doFinal(int mode, byte[] data, Key key, int block) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty input skips the loop and returns an empty array. The last chunk may be shorter
        // than block.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
