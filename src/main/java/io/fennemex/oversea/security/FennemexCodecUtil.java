/*
 * Wraps the encrypt, decrypt and sign routines of a native library that is loaded in the static
 * initializer, and adds String helpers that convert through UTF-8. The type argument is passed
 * unchanged to native code; TYPE_SDK and TYPE_CUSTOMER are its named values. The helpers return ""
 * for empty input, for a null or empty native result, and after a caught encoding failure, so
 * callers never receive null from them.
 */
package io.fennemex.oversea.security;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class FennemexCodecUtil {
    public static final int TYPE_SDK = 1;
    public static final int TYPE_CUSTOMER = 3;

    static {
        // If this load fails, class initialization fails and every method of the class becomes
        // unusable.
        System.loadLibrary("FennemexCodec-1.0");
    }

    private FennemexCodecUtil() {
    }

    public static native String getVersion();

    /**
     * <br><b>说明：</b>解密
     */
    public static native byte[] decryptByte(int type, String encryptedStr);

    /**
     * <br><b>说明：</b>加密
     */
    public static native String encryptByte(int type, byte[] unEncryptedBytes);

    /**
     * <br><b>说明：</b>签名
     */
    public static native String signParam(int type, String... values);

    /**
     * <br><b>说明：</b>解密
     */
    public static String decrypt(int type, final String encryptedStr) {
        if (TextUtils.isEmpty(encryptedStr)) {
            return "";
        }

        byte[] data = decryptByte(type, encryptedStr);
        // A null array and a zero-length array are both mapped to "".
        if (null == data || data.length == 0) {
            return "";
        }

        try {
            // Decodes as UTF-8 to match the bytes that encrypt passes to native code.
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after one of the exceptions above was caught and printed.
        return "";
    }

    /**
     * <br><b>说明：</b>加密
     */
    public static String encrypt(int type, final String unEncryptedStr) {
        // Null and empty input both return "" without calling native code.
        if (TextUtils.isEmpty(unEncryptedStr)) {
            return "";
        }

        try {
            return encryptByte(type, unEncryptedStr.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
