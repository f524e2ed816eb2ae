/*
 * Reports an emulator when any one of several build fields matches an emulator pattern.
 */
package com.dorrevik.antiaddiction.util;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器判断，依据系统编译信息
 */
public class FindEmulator {

    public static boolean isEmulator(Context context) {
        // The checks short-circuit: the first match returns true, and only a device failing all
        // seven returns false.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }
}
