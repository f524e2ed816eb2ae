package com.dalsabex;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.dalsabex.common.RhConstant;
import com.zenrotor.huounion.hongguo32004.ChannelProxyApplication;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.plugin.IApplicationPlusListener;

/**
 * Application side of the SDK: hands each application hook on to the channel plug-in's
 * application proxy.
 */
public class DalsaBex {
    private static final DalsaBex INSTANCE = new DalsaBex();
    private final IApplicationPlusListener channelApplication = new ChannelProxyApplication();

    public static DalsaBex getInstance() {
        return INSTANCE;
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        Log.d(RhConstant.LOG_TAG, "onAppAttachBaseContext");
        // The plug-in reads its params and the network state through the host's application.
        HuoUnionSDK.getInstance().init(app);
        channelApplication.onProxyAttachBaseContext(app, base);
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        Log.d(RhConstant.LOG_TAG, "onAppConfigurationChanged");
        channelApplication.onProxyConfigurationChanged(newConfig);
    }

    public void onAppCreate(Application app) {
        Log.d(RhConstant.LOG_TAG, "onAppCreate");
        channelApplication.onProxyCreate(app);
    }

    public void onTerminate() {
        Log.d(RhConstant.LOG_TAG, "onTerminate");
        channelApplication.onProxyTerminate();
    }
}
