/*
 * Symmetric encryption helpers: a key string is hashed into a 3DES key, and text is encrypted to
 * Base64 or decrypted back.
 */
package com.dorrevik.antiaddiction.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 加解密，密钥由传入的字符串经 MD5 得到，结果为 Base64；失败时返回空串
 */
public class ThreeDESUtil {

    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    /**
     * MD5 gives 16 bytes; those are copied whole and then their first 8 are appended, making the
     * 24-byte layout K1 K2 K1. A null key is hashed as the text "null" through String.valueOf.
     */
    private static SecretKeySpec getKey(String key) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
        byte[] keyBytes = new byte[24];
        System.arraycopy(md5, 0, keyBytes, 0, 16);
        System.arraycopy(md5, 0, keyBytes, 16, 8);
        return new SecretKeySpec(keyBytes, "DESede");
    }

    /**
     * ECB with PKCS5 padding always pads to a multiple of 8 bytes: a 5-byte text becomes 8 bytes
     * and then 12 Base64 characters; NO_WRAP keeps the output on one line.
     */
    public static String encrypt(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // A null plain text or any crypto error lands here and returns "".
            return "";
        }
    }

    /**
     * Input must be NO_WRAP Base64 made with the same key; otherwise the catch returns "", the
     * same result as decrypting an empty text.
     */
    public static String decrypt(String key, String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(key));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
