package com.zenrotor.huounion.sdk.util;

import android.util.Log;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * its log helper.
 */
public class LogUtils {
    private static final String TAG = "HuoUnion";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
