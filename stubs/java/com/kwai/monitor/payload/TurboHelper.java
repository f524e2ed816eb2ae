package com.kwai.monitor.payload;

import android.content.Context;

/**
 * Stand-in for the Kuaishou channel-package reader (TurboHelper), which reads the attribution
 * channel written into the installed APK at packaging time. This stand-in answers as for an app
 * installed with no attribution channel.
 */
public class TurboHelper {

    /**
     * @return the attribution channel; "" when the APK carries none
     */
    public static String getChannel(Context context) {
        return "";
    }
}
