/*
 * Logging gate that prints debug and info lines only for debuggable apps.
 */
package com.dorrevik.antiaddiction.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志，只在可调试的应用中输出
 */
public class LogUtil {

    /**
     * False until checkDebug runs, so nothing is logged before then.
     */
    private static boolean sDebug = false;

    public static void checkDebug(Context context) {
        // Tests FLAG_DEBUGGABLE in the application flags.
        sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, msg);
        }
    }
}
