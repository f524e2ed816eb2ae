package com.zenrotor.huounion.sdk.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * the channel params (app_id, app_key), read from the params file the app ships in its assets.
 */
public class SDKParams {
    public static final String FILE_NAME = "huounion_sdk_params.properties";
    private final Properties properties = new Properties();

    public SDKParams(Context context) {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            properties.load(in);
        } catch (Exception e) {
            LogUtils.e("SDKParams: cannot read " + FILE_NAME + ": " + e);
        }
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
