package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.app.Application;

import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.SDKParams;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * keeps the application, the game's current Activity, the channel params, the game role and the
 * plug-in's activity listener. The setters are the host side, used by the app's SDK.
 */
public class HuoUnionSDK {
    private static final HuoUnionSDK INSTANCE = new HuoUnionSDK();
    private Application application;
    private Activity context;
    private SDKParams sdkParams;
    private HuoUnionUserInfo gameRole;
    private IActivityListener activityListener;

    public static HuoUnionSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public SDKParams getSDKParams() {
        if (sdkParams == null && application != null) {
            sdkParams = new SDKParams(application);
        }
        return sdkParams;
    }

    public HuoUnionUserInfo getGameRole() {
        return gameRole;
    }

    public void setGameRole(HuoUnionUserInfo gameRole) {
        this.gameRole = gameRole;
    }

    public IActivityListener getActivityListener() {
        return activityListener;
    }

    public void setActivityListener(IActivityListener activityListener) {
        this.activityListener = activityListener;
    }
}
