/*
 * Encrypts and decrypts strings with a shared key. keys derives two sub-keys from the key's MD5.
 * authcodeEncode puts a 26-byte header in front of the plaintext, runs the bytes through crypt,
 * and returns a four-character prefix followed by Base64. authcodeDecode reverses these steps and
 * then checks the header. Both sides must use the same key, because keys[0] plus the MD5 of
 * keys[0] and the prefix rebuilds the stream key that crypt needs. Any decoding failure returns an
 * empty string instead of throwing.
 */
package com.cy.yyjia.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 接口参数与返回数据的加解密（authcode 方案）：
 * 由 key 的 MD5 派生密钥，再加 4 位随机前缀（keyc）参与派生；明文前加 10 位过期时间（0 为不过期）
 * 和 16 位校验（MD5(明文 + keyb) 的前 16 位），经 RC4 式流加密后 Base64（去掉 '='），输出为 keyc + 密文。
 */
public class AuthcodeUtils {

    /**
     * Length of keyc; the encoder emits this many characters in front and the decoder splits the
     * same count off, so both must agree.
     */
    private static final int CKEY_LENGTH = 4;

    public static String authcodeEncode(String str, String key) {
        String[] keys = keys(key);
        // Takes the last 4 hex characters of an MD5 of the current nanosecond time, so two
        // encodings of the same text normally differ.
        String keyc = MD5Util.toMD5(String.valueOf(System.nanoTime())).substring(32 - CKEY_LENGTH);
        byte[] plain = str.getBytes(StandardCharsets.UTF_8);
        // The header is 26 ASCII bytes: ten '0' characters as the expiry, which parses to 0 (no
        // limit), then the first 16 hex characters of MD5(str + keyb).
        byte[] head = ("0000000000" + MD5Util.toMD5(str + keys[1]).substring(0, 16)).getBytes(StandardCharsets.US_ASCII);
        byte[] data = new byte[head.length + plain.length];
        System.arraycopy(head, 0, data, 0, head.length);
        System.arraycopy(plain, 0, data, head.length, plain.length);
        byte[] result = crypt(data, keys[0] + MD5Util.toMD5(keys[0] + keyc));
        // The '=' padding removed here is added back by authcodeDecode before it decodes.
        return keyc + Base64.encodeToString(result, Base64.NO_WRAP).replace("=", "");
    }

    /**
     * @return 明文；密文不完整、校验不符或已过期时返回 ""
     */
    public static String authcodeDecode(String str, String key) {
        if (str == null || str.length() <= CKEY_LENGTH) {
            return "";
        }
        String[] keys = keys(key);
        String keyc = str.substring(0, CKEY_LENGTH);
        String body = str.substring(CKEY_LENGTH);
        // Pads back to a multiple of 4, e.g. a 10-character body gets two '=' and becomes 12.
        while (body.length() % 4 != 0) {
            body += "=";
        }
        byte[] data;
        try {
            data = Base64.decode(body, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return "";
        }
        byte[] result = crypt(data, keys[0] + MD5Util.toMD5(keys[0] + keyc));
        // Anything shorter than the 26-byte header cannot hold an expiry and a check.
        if (result.length < 26) {
            return "";
        }
        String expiry = new String(result, 0, 10, StandardCharsets.US_ASCII);
        String check = new String(result, 10, 16, StandardCharsets.US_ASCII);
        String plain = new String(result, 26, result.length - 26, StandardCharsets.UTF_8);
        long time;
        try {
            time = Long.parseLong(expiry);
        } catch (NumberFormatException e) {
            return "";
        }
        // Expiry is in seconds, compared against the current Unix time; 0 means it never expires.
        boolean alive = time == 0 || time > System.currentTimeMillis() / 1000;
        // Recomputes MD5 of the decoded plaintext plus keyb; a wrong key or a corrupted body
        // produces a mismatch here.
        if (alive && check.equals(MD5Util.toMD5(plain + keys[1]).substring(0, 16))) {
            return plain;
        }
        return "";
    }

    /**
     * @return {keya, keyb}
     */
    private static String[] keys(String key) {
        String md5Key = MD5Util.toMD5(key);
        // keya comes from the first 16 hex characters of the key's MD5 and keyb from the last 16,
        // each hashed again.
        return new String[]{MD5Util.toMD5(md5Key.substring(0, 16)), MD5Util.toMD5(md5Key.substring(16, 32))};
    }

    private static byte[] crypt(byte[] data, String cryptKey) {
        byte[] keyBytes = cryptKey.getBytes(StandardCharsets.US_ASCII);
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        // Key schedule: swaps entries of the 0..255 box using the key bytes, cycling through the
        // key with i % length.
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + keyBytes[i % keyBytes.length]) % 256;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
        }
        byte[] result = new byte[data.length];
        // Keystream step XORs each data byte with a box entry; running crypt twice with the same
        // key restores the input, so encode and decode share it.
        for (int i = 0, a = 0, j = 0; i < data.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int tmp = box[a];
            box[a] = box[j];
            box[j] = tmp;
            result[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
        }
        return result;
    }
}
