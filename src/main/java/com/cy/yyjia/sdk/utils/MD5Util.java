/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters; AuthcodeUtils
 * depends on that fixed length for its substrings.
 */
package com.cy.yyjia.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class MD5Util {

    /**
     * @return 字符串（UTF-8）的 MD5，32 位小写十六进制
     */
    public static String toMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 keeps negative bytes at two digits, e.g. -1 becomes ff, not a
                // signed value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown as
            // unchecked to spare callers.
            throw new IllegalStateException(e);
        }
    }
}
