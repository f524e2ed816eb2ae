/*
 * Wraps the SDK's private preference file under one shared instance.
 */
package com.dorrevik.antiaddiction.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 自己的 SharedPreferences
 */
public class PrefUtil {

    private static final String PREF_NAME = "daa_prefs";

    private static volatile PrefUtil sInstance;

    private final SharedPreferences preferences;

    /**
     * Uses MODE_PRIVATE so the file belongs to this app only.
     */
    private PrefUtil(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking with the volatile field builds the instance once; the application
     * context is kept so no activity is held, and later context arguments are ignored.
     */
    public static PrefUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PrefUtil.class) {
                if (sInstance == null) {
                    sInstance = new PrefUtil(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        preferences.edit().putString(key, value).apply();
    }
}
