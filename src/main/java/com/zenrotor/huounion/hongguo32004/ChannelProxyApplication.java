/*
 * Connects the host application's lifecycle to the channel integration: only creation does any
 * work, reading channel parameters through ChannelSDK.appInit.
 */
package com.zenrotor.huounion.hongguo32004;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zenrotor.huounion.sdk.plugin.IApplicationPlusListener;

public class ChannelProxyApplication implements IApplicationPlusListener {

    @Override
    public void onProxyAttachBaseContext(Application app, Context context) {

    }

    @Override
    public void onProxyCreate(Application app) {
        // This only reads parameters; the channel SDK's own setup runs later in
        // ChannelSDK.sdkInitWrapper, because sdkInit needs an Activity.
        ChannelSDK.getInstance().appInit(app);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }

}
