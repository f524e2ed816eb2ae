/*
 * Bridges HuoUnionSDK and the channel's SdkManager in both directions. appInit reads the channel
 * parameters at application creation, and sdkInitWrapper registers this object for Activity
 * lifecycle events and installs the channel listeners. Those listeners translate each channel
 * callback into a status code for HuoUnionAppFetcher, HuoUnionUserFetcher or HuoUnionPayFetcher.
 * The public actions (login, pay, role upload, logout, float view, exit) first check that
 * HuoUnionSDK holds a current Activity and then call SdkManager. The one instance is shared
 * through getInstance, so the isSwitchAccount flag set by setSwitchAccount is what every later
 * login-failure report carries.
 */
package com.zenrotor.huounion.hongguo32004;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.gson.Gson;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.PhoneUtil;
import com.zenrotor.huounion.sdk.util.SDKParams;

import java.util.HashMap;
import java.util.Map;

public class ChannelSDK implements IActivityListener {

    private static String hint = "游戏需要读取手机状态以及SDCard存储权限";
    /**
     * Sent with every accountResult call for a login failure, a cancel or a lack of network; only
     * setSwitchAccount changes it.
     */
    private boolean isSwitchAccount = false;
    private String userId = "";
    /**
     * Stays "" unless appInit finds SDKParams, and then holds whatever getString("app_id")
     * returned.
     */
    private String appId = "";
    private String userInfo = "";

    public static ChannelSDK getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialised on its first use by getInstance, so the single instance is
     * built lazily and only once.
     */
    public static class SingletonHolder {
        private static ChannelSDK instance = new ChannelSDK();
    }


    /**
     * 注册Activity监听并初始化SDK
     */
    public void sdkInitWrapper() {
        // Registering first means onResume, onPause, onDestroy and the other lifecycle callbacks
        // below reach this object before the channel SDK starts.
        HuoUnionSDK.getInstance().setActivityListener(this);

        sdkInit();
    }

    /**
     * 设置渠道SDK的各回调并初始化
     */
    private void sdkInit() {
        // Without an Activity the channel SDK cannot be initialised, so failure (-1) is reported
        // at once.
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        // Every listener is installed before init and onCreate, so any result those calls report
        // already has a receiver. Any exception during setup falls to the catch, which reports
        // init failure.
        try {
            // 初始化回调
            SdkManager.getInstance().setInitListener(new InitListener() {
                // Init outcome maps to HuoUnionAppFetcher.onResult as 1 for success and -1 for
                // failure.
                @Override
                public void onSuccess() {
                    LogUtils.d("sdk_channel001 sdkinit 初始化成功");
                    HuoUnionAppFetcher.onResult(1, "初始化成功");
                }

                @Override
                public void onError(String message) {
                    LogUtils.d("sdk_channel001 sdkinit 初始化失败 msg：" + message);
                    HuoUnionAppFetcher.onResult(-1, "初始化失败");
                }
            });

//            登录回调
            SdkManager.getInstance().setLoginListener(new LoginListener() {
                // Builds the union Mem from the channel's session state: uid becomes the member id
                // and the session id becomes the token.
                @Override
                public void onSuccess() {
                    LogUtils.d("sdk_channel001 sdklogin 登录成功 uid：" + SdkManager.getInstance().getUid());
                    Mem mem = new Mem();
                    mem.setSdkMemId(SdkManager.getInstance().getUid());
                    mem.setSdkToken(SdkManager.getInstance().getSessionId());

                    // The real-name and age details travel as one JSON string, with keys realname,
                    // idcard, isauthentication and age, serialised by Gson below.
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("realname", SdkManager.getInstance().getRealName());
                    ext.put("idcard", SdkManager.getInstance().getIDCard());
                    ext.put("isauthentication", SdkManager.getInstance().isAuthentication());
                    ext.put("age", SdkManager.getInstance().getAge());

                    mem.setSdkExt(new Gson().toJson(ext));

                    HuoUnionUserFetcher.accountSuccess(mem);
                }

                // Login failure is -1 and cancel (below) is 0, and both carry the current
                // isSwitchAccount flag.
                @Override
                public void onError(String message) {
                    LogUtils.e("sdk_channel001 LOGIN_ERROR 登录失败 errorMsg");
                    HuoUnionUserFetcher.accountResult(-1, "登录失败", isSwitchAccount);
                }

                @Override
                public void onCancel() {
                    LogUtils.e("sdk_channel001 LOGIN_ERROR_CANCEL 登录取消 errorMsg");
                    HuoUnionUserFetcher.accountResult(0, "登录取消", isSwitchAccount);
                }
            });

//            支付回调
            SdkManager.getInstance().setPayListener(new PayListener() {
                // Only the order id that the channel supplies is passed on for success; failure
                // and cancel map to -1 and 0.
                @Override
                public void onSuccess(String status, String orderId) {
                    LogUtils.i("sdk_channel001 pay onSuccess:");
                    HuoUnionPayFetcher.onChannelPaySuccess(orderId);
                }

                @Override
                public void onError() {
                    LogUtils.e("sdk_channel001 pay PAY_ERROR errorMsg");
                    HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
                }

                @Override
                public void onCancel() {
                    LogUtils.i("sdk_channel001 pay PAY_CANCEL errorMsg");
                    HuoUnionPayFetcher.onChannelPayResult(0, "取消支付");
                }
            });

//            登出回调
            SdkManager.getInstance().setLogoutListener(new LogoutListener() {
                // Logout success is 0, while error and cancel both report -1.
                @Override
                public void onSuccess() {
                    LogUtils.i("sdk_channel001 logout onSuccess:");
                    HuoUnionUserFetcher.onLogoutFinished(0);
                }

                @Override
                public void onError() {
                    LogUtils.i("sdk_channel001 logout onError:");
                    HuoUnionUserFetcher.onLogoutFinished(-1);
                }

                @Override
                public void onCancel() {
                    LogUtils.i("sdk_channel001 logout onCancel:");
                    HuoUnionUserFetcher.onLogoutFinished(-1);
                }
            });

            // 退出回调
            SdkManager.getInstance().setExitGameListener(new ExitGameListener() {
                // The exit dialog's answer maps to 1 when the player confirms and 0 when they
                // cancel.
                @Override
                public void onSuccess() {
                    LogUtils.i("sdk_channel001 exitGame ExitSuccess:");
                    HuoUnionAppFetcher.onExistResult(1);
                }

                @Override
                public void onCancel() {
                    LogUtils.i("sdk_channel001 exitGame ExitSuccess:");
                    HuoUnionAppFetcher.onExistResult(0);
                }
            });

            // 密码回调
            SdkManager.getInstance().setChangePasswordListener(new ChangePasswordListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });

//调试模式
            SdkManager.getInstance().setDebug(true);
//            初始化
            SdkManager.getInstance().init(activity);
            // The same Activity goes to init and to onCreate, in that order.
            SdkManager.getInstance().onCreate(activity);
        } catch (Exception e) {
            LogUtils.e("sdk_channel001 sdkInit Exception:" + e.getMessage());
            e.printStackTrace();
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
        }
    }


    /**
     * 读取渠道参数
     */
    public void appInit(Application app) {
        // Called from ChannelProxyApplication.onProxyCreate; SDKParams may be null, in which case
        // appId stays "".
        SDKParams sdkParams = HuoUnionSDK.getInstance().getSDKParams();

        this.appId = "";
        if (sdkParams != null) {
            this.appId = sdkParams.getString("app_id");
            String appKey = sdkParams.getString("app_key");

            // The key's value is never logged, only whether it is null.
            LogUtils.i("sdk_channel001 xiaomi param\nappId:" + this.appId + "\nappKey:" + (appKey == null ? "null" : "***"));
        }
    }

    /**
     * 登录
     */
    public void sdkLogin() {
        LogUtils.i("sdk_channel001 on sdkLogin");
        // A missing Activity is reported as an init failure through HuoUnionAppFetcher, not as a
        // login failure.
        if (HuoUnionSDK.getInstance().getContext() == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }

        // With no network the login is refused at once as -1, carrying the switch-account flag.
        if (!PhoneUtil.isNetworkAvailable()) {
            HuoUnionUserFetcher.accountResult(-1, "网络不给力", isSwitchAccount);
            return;
        }
        // The result arrives later through the LoginListener set in sdkInit.
        SdkManager.getInstance().login();
    }

    /**
     * 支付
     */
    public void pay(PayInfoWrapper payInfoW, String problemUrl, UserToken userToken) {
        LogUtils.i("sdk_channel001 pay");
        // As in sdkLogin, a missing Activity reports init failure.
        if (HuoUnionSDK.getInstance().getContext() == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }

        try {
//        角色信息
            HuoUnionUserInfo userInfo = HuoUnionSDK.getInstance().getGameRole();
            // The order's ext string is passed through unchanged, and the product price becomes a
            // String by concatenation.
            String ext = payInfoW.orderInfo.getExt();
            // Server and role ids come from the current game role, while the order id is the union
            // order id. If getGameRole returns null, the resulting exception is caught below.
            SdkManager.getInstance().pay(userInfo.getServerId(), userInfo.getRoleId(), payInfoW.payInfo.getProductId(), payInfoW.payInfo.getProductName(), payInfoW.payInfo.getProductPrice() + "", payInfoW.orderInfo.getOrderId(), ext);
        } catch (Exception e) {
            LogUtils.i("sdk_channel001 pay Exception errorMsg:" + e.getMessage());
            e.printStackTrace();
            // The failure message is the caller's problemUrl; PayImpl passes the order's ext
            // string here.
            HuoUnionPayFetcher.onChannelPayResult(-1, problemUrl);
        }

    }


    /**
     * 角色提交
     */
    public void submitRoleEvent(HuoUnionUserInfo userInfo) {

        LogUtils.i("sdk_channel001 submitRoleEvent");
        if (HuoUnionSDK.getInstance().getContext() == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }

        // Success (1) is reported as soon as uploadRole returns without throwing. An exception is
        // only logged, and no result is sent.
        try {
            //  提交角色信息
            SdkManager.getInstance().uploadRole(userInfo.getRoleId(), userInfo.getRoleName(), userInfo.getRoleLevel() + "", userInfo.getServerId());
            LogUtils.i("sdk_channel001 submitRoleEvent param\n" + userInfo.toString());
            HuoUnionUserFetcher.onSubmitRoleEventResult(1, "提交成功");

        } catch (Exception e) {
            LogUtils.i("sdk_channel001 submitRoleEvent Exception errorMsg:" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 切换账号
     */
    public void switchAccount() {
        // After the Activity and network checks, this only logs out. Its outcome comes back
        // through the LogoutListener as onLogoutFinished.
        LogUtils.i("sdk_channel001 on switchAccount");
        if (HuoUnionSDK.getInstance().getContext() == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        if (!PhoneUtil.isNetworkAvailable()) {
            HuoUnionUserFetcher.accountResult(-1, "网络不给力", isSwitchAccount);
            return;
        }

        logout();

    }

    /**
     * 渠道登出
     */
    public void logout() {

        // Without an Activity the logout is reported as finished with -1, not as an init failure.
        if (HuoUnionSDK.getInstance().getContext() == null) {
            HuoUnionUserFetcher.onLogoutFinished(-1);
            return;
        }

        SdkManager.getInstance().logout();

    }

    /**
     * 设置登录回调isSwitch 有用到
     */
    public void setSwitchAccount(boolean isSwitchAccount) {
        // Takes effect on the next login failure, cancel or network refusal reported by this
        // object.
        this.isSwitchAccount = isSwitchAccount;
    }

    /**
     * 显示用户中心
     */
    public void showAccountCenter() {
        if (HuoUnionSDK.getInstance().getContext() == null) {
        }

    }

    /**
     * 显示悬浮按钮
     */
    public void showFloatButton() {
        // With no Activity the float view request is dropped silently; hideFloatButton behaves the
        // same way.
        Activity mainActivity = HuoUnionSDK.getInstance().getContext();
        if (mainActivity == null) {
            return;
        }
        SdkManager.getInstance().showFloatView(mainActivity);

    }

    /**
     * 隐藏悬浮按钮
     */
    public void hideFloatButton() {
        Activity mainActivity = HuoUnionSDK.getInstance().getContext();
        if (mainActivity == null) {
            return;
        }
        SdkManager.getInstance().hideFloatView(mainActivity);
    }

    /**
     * 退出游戏
     */
    public void exitGame() {
        // With no Activity the exit dialog is not shown and no exit result is reported.
        Activity mainActivity = HuoUnionSDK.getInstance().getContext();
        if (mainActivity == null) {
            return;
        }
        // The exit dialog answers the ExitGameListener that sdkInit set.
        SdkManager.getInstance().exitDialog();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        // Lifecycle forwarding needs the Activity, so onResume, onPause and onDestroy do nothing
        // while it is absent.
        Activity mainActivity = HuoUnionSDK.getInstance().getContext();
        if (mainActivity == null) {
            return;
        }
        SdkManager.getInstance().onResume(mainActivity);
    }

    @Override
    public void onPause() {
        Activity mainActivity = HuoUnionSDK.getInstance().getContext();
        if (mainActivity == null) {
            return;
        }
        SdkManager.getInstance().onPause(mainActivity);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        Activity mainActivity = HuoUnionSDK.getInstance().getContext();
        if (mainActivity == null) {
            return;
        }
        SdkManager.getInstance().onDestroy(mainActivity);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to the channel SDK without the Activity check that the other callbacks make.
        LogUtils.i("onRequestPermissionsResult requestCode=" + requestCode);
        SdkManager.getInstance().requestPermission(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press and opens the channel exit dialog; false leaves
        // the press to the host.
        if (HuoUnionSDK.getInstance().getContext() == null) {
            return false;
        }
        exitGame();
        return true;

    }


}
