/*
 * Reads a string setting from a named private SharedPreferences file.
 */
package com.elnorix.util;

import android.content.Context;

public class Utils {

    /**
     * 读取SharedPreferences中的字符串，没有时返回""
     */
    public static String getSharedPreferences(Context context, String spName, String key) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }
}
