package com.zenrotor.huounion.sdk.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * the application hooks the host hands on to a plug-in.
 */
public interface IApplicationPlusListener {
    void onProxyAttachBaseContext(Application app, Context context);

    void onProxyCreate(Application app);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
