package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for the ByteDance channel-package reader (HumeSDK), which reads the attribution channel
 * written into the installed APK at packaging time. This stand-in answers as for an app installed
 * with no attribution channel.
 */
public class HumeSDK {

    /**
     * @return the attribution channel; "" when the APK carries none
     */
    public static String getChannel(Context context) {
        return "";
    }

    /**
     * @return the reader's version
     */
    public static String getVersion() {
        return "stub";
    }
}
