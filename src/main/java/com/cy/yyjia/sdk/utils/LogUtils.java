/*
 * Gates logging on two public static flags that callers set; each method writes under the tag
 * yyj_sdk only while its flag is true.
 */
package com.cy.yyjia.sdk.utils;

import android.util.Log;

/**
 * 日志：D/E 在调试模式（setDebug）下输出，Debug（解密后的返回数据）在清单 debug_logcat 为 1 时输出
 */
public class LogUtils {

    private static final String TAG = "yyj_sdk";

    /**
     * Both flags start false, so nothing is logged until a caller turns them on.
     */
    public static boolean sDebug = false;
    public static boolean showBack = false;

    public static void D(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void E(String msg) {
        if (sDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void Debug(String msg) {
        if (showBack) {
            Log.d(TAG, msg);
        }
    }
}
