/*
 * Adapter between the game and the channel plug-in, used through the one shared instance from
 * getSdkInstance. initSdk has to run first: it registers the instance as listener on the app, user
 * and pay fetchers, and that is how the result methods at the bottom receive the plug-in's
 * answers. Each entry call stores its game callback in a field and points the plug-in at the
 * current activity, so a later result goes to the most recently stored callback of that kind.
 * Lifecycle and activity-result calls from the host activity are forwarded to the plug-in's
 * activity listener when it has one.
 */
package com.deepsea.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.deepsea.bean.AdTypeInfo;
import com.deepsea.bean.GameRoleBean;
import com.deepsea.bean.PayInfo;
import com.deepsea.login.LoginResult;
import com.deepsea.sdk.callback.ExitCallback;
import com.deepsea.sdk.callback.InitCallback;
import com.deepsea.sdk.callback.LoginCallback;
import com.deepsea.sdk.callback.LogoutCallback;
import com.deepsea.sdk.callback.PayCallback;
import com.videoadvertise.AdVideoCallback;
import com.videoadvertise.VideoAdvertise;
import com.zenrotor.huounion.hongguo32004.ChannelSDK;
import com.zenrotor.huounion.hongguo32004.PayImpl;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.OrderInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;

/**
 * The game's SDK. It plays the host for the channel plug-in: the game's activity and role go into
 * HuoUnionSDK, each call goes to ChannelSDK, and the plug-in's results come back through the
 * fetchers and go out to the game's callbacks. Code 0 is success for the game.
 */
public class SDKEntry implements HuoUnionAppFetcher.Listener, HuoUnionUserFetcher.Listener, HuoUnionPayFetcher.Listener {
    private static final String TAG = "SDKEntry";
    /**
     * Created eagerly when the class loads, so getSdkInstance always returns this same object and
     * the callback fields below are shared by every caller.
     */
    private static final SDKEntry INSTANCE = new SDKEntry();
    /**
     * Each callback field is replaced by the next call that sets it and is null until then; the
     * result methods check for null and drop the result in that case.
     */
    private InitCallback initCallback;
    private LoginCallback loginCallback;
    private PayCallback payCallback;
    private LogoutCallback logoutCallback;
    private ExitCallback exitCallback;

    public static SDKEntry getSdkInstance() {
        return INSTANCE;
    }

    /**
     * Listeners are registered and the context is set before sdkInitWrapper, so an init result
     * that comes back at once already finds this object and initCallback in place.
     */
    public void initSdk(Activity activity, InitCallback callback, boolean debug) {
        initCallback = callback;
        HuoUnionAppFetcher.setListener(this);
        HuoUnionUserFetcher.setListener(this);
        HuoUnionPayFetcher.setListener(this);
        HuoUnionSDK.getInstance().setContext(activity);
        ChannelSDK.getInstance().sdkInitWrapper();
    }

    public void setSDKLogoutListener(Activity activity, LogoutCallback callback) {
        // Only stored here; onLogoutFinished reads it, so it must be set before logOut for the
        // game to hear the outcome.
        logoutCallback = callback;
    }

    public void login(Activity activity, LoginCallback callback) {
        loginCallback = callback;
        // The context is set before sdkLogin so the plug-in shows its login on this activity; the
        // outcome arrives at accountSuccess or accountResult.
        HuoUnionSDK.getInstance().setContext(activity);
        ChannelSDK.getInstance().sdkLogin();
    }

    public void uploadUserInfo(Activity activity, GameRoleBean bean) {
        HuoUnionSDK.getInstance().setContext(activity);
        // Fields map in order: server id, server name, role id, role name, level.
        HuoUnionUserInfo role = new HuoUnionUserInfo(bean.getServer_id(), bean.getServer_name(),
                bean.getRoleid(), bean.getRolename(), bean.getLevel());
        // The stored role is the current one until pay replaces it with the role named by an
        // order.
        HuoUnionSDK.getInstance().setGameRole(role);
        ChannelSDK.getInstance().submitRoleEvent(role);
    }

    public void pay(PayInfo info, PayCallback callback, Activity activity) {
        payCallback = callback;
        HuoUnionSDK.getInstance().setContext(activity);
        // The order is paid by the role it names.
        HuoUnionSDK.getInstance().setGameRole(new HuoUnionUserInfo(info.getServer_id(), info.getServer_name(),
                info.getRole_id(), info.getRole_name(), info.getRole_level()));
        // Float.parseFloat runs after payCallback is replaced; a null or non-numeric pay_money
        // throws here before any payment starts, while "6.00" becomes 6.0f.
        com.zenrotor.huounion.sdk.pay.PayInfo product = new com.zenrotor.huounion.sdk.pay.PayInfo(
                info.getProduct_id(), info.getProduct_name(), Float.parseFloat(info.getPay_money()));
        // The game's order number and ext travel as OrderInfo next to the product; a new PayImpl
        // is built for each payment on this activity, and the outcome arrives at
        // onChannelPaySuccess or onChannelPayResult.
        new PayImpl(activity).pay(new PayInfoWrapper(product, new OrderInfo(info.getGame_no(), info.getExt())), new UserToken());
    }

    public void logOut() {
        // Sets no context and stores no callback; the result goes to whatever logoutCallback holds
        // at that moment.
        ChannelSDK.getInstance().logout();
    }

    public void exitGame(Activity activity, ExitCallback callback) {
        exitCallback = callback;
        HuoUnionSDK.getInstance().setContext(activity);
        ChannelSDK.getInstance().exitGame();
    }

    public void playAd(Activity activity, AdTypeInfo info, AdVideoCallback callback) {
        // Bypasses the plug-in and stores nothing: the ad callback goes straight to
        // VideoAdvertise.
        VideoAdvertise.playVideo(activity, info.getVideo(), callback);
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Unlike the lifecycle methods this does not set the context, and it does nothing when the
        // plug-in has no activity listener.
        IActivityListener listener = HuoUnionSDK.getInstance().getActivityListener();
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void sdkOnStart(Activity activity) {
        // Each lifecycle method first makes the activity the plug-in's context, then forwards the
        // event; with no listener the call is a no-op.
        IActivityListener listener = activityListener(activity);
        if (listener != null) {
            listener.onStart();
        }
    }

    public void sdkOnRestart(Activity activity) {
        IActivityListener listener = activityListener(activity);
        if (listener != null) {
            listener.onRestart();
        }
    }

    public void sdkOnResume(Activity activity) {
        IActivityListener listener = activityListener(activity);
        if (listener != null) {
            listener.onResume();
        }
    }

    public void sdkOnPause(Activity activity) {
        IActivityListener listener = activityListener(activity);
        if (listener != null) {
            listener.onPause();
        }
    }

    public void sdkOnStop(Activity activity) {
        IActivityListener listener = activityListener(activity);
        if (listener != null) {
            listener.onStop();
        }
    }

    public void sdkOnDestroy(Activity activity) {
        IActivityListener listener = activityListener(activity);
        if (listener != null) {
            listener.onDestroy();
        }
    }

    /**
     * The activity whose lifecycle runs is the plug-in's current one.
     */
    private IActivityListener activityListener(Activity activity) {
        // The context is switched before the listener is read.
        HuoUnionSDK.getInstance().setContext(activity);
        return HuoUnionSDK.getInstance().getActivityListener();
    }

    @Override
    public void onResult(int code, String msg) {
        // Logged before the null check, so init results show up in the log even when no callback
        // was set.
        Log.d(TAG, "init result " + code + " " + msg);
        if (initCallback == null) {
            return;
        }
        // The plug-in's success code 1 becomes the game's 0; any other code passes through
        // unchanged, so 1 gives onInitSuccess(0, msg) and -1 gives onInitFailed(-1, msg).
        if (code == 1) {
            initCallback.onInitSuccess(0, msg);
        } else {
            initCallback.onInitFailed(code, msg);
        }
    }

    @Override
    public void onExistResult(int code) {
        if (exitCallback != null) {
            // Only plug-in code 1 maps to true; every other code gives false.
            exitCallback.onExit(code == 1);
        }
    }

    @Override
    public void accountSuccess(Mem mem) {
        if (loginCallback != null) {
            // The game's uid is the plug-in member's sdk id.
            loginCallback.onLoginSuccess(0, new LoginResult(mem.getSdkMemId()));
        }
    }

    @Override
    public void accountResult(int code, String msg, boolean isSwitchAccount) {
        if (loginCallback != null) {
            // Every code that arrives here is reported to the game as a login failure, passed
            // through unchanged.
            loginCallback.onLoginFailed(code, msg);
        }
    }

    @Override
    public void onLogoutFinished(int code) {
        if (logoutCallback == null) {
            return;
        }
        // Here the plug-in's success code is 0, unlike the 1 used for init and exit.
        if (code == 0) {
            logoutCallback.onLogoutSuccess();
        } else {
            logoutCallback.onLogoutFailed();
        }
    }

    @Override
    public void onSubmitRoleEventResult(int code, String msg) {
        // Role upload has no game callback, so its result is only logged.
        Log.d(TAG, "role result " + code + " " + msg);
    }

    @Override
    public void onChannelPaySuccess(String orderId) {
        if (payCallback != null) {
            // The plug-in's order id is handed to the game as the msg argument, with code 0.
            payCallback.onPaySuccess(0, orderId);
        }
    }

    @Override
    public void onChannelPayResult(int code, String msg) {
        if (payCallback != null) {
            // Code and message are passed on unchanged.
            payCallback.onPayFailed(code, msg);
        }
    }
}
