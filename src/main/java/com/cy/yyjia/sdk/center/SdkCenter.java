/*
 * Runs the SDK lifecycle through one instance reached by getInstance: init reads game and channel
 * ids from manifest metadata and asks the server for settings, whose success callback fills the
 * shared ConfigInfo and sets isInit. onCreate stores the host activity and binds FloatViewService;
 * the floating ball then shows on resume only when init succeeded, the server enabled it and the
 * user is logged in. Login, pay, real-name and debug screens open from the stored activity, and
 * account values come from SPModel. SdkManager forwards its calls here, and onPause, onResume,
 * logout and requestPermission route back through it.
 */
package com.cy.yyjia.sdk.center;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.webkit.WebView;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.bean.BaseInfo;
import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.constants.ConfigInfo;
import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.dialog.DebugDialog;
import com.cy.yyjia.sdk.dialog.ExitDialog;
import com.cy.yyjia.sdk.dialog.RealNameDialog;
import com.cy.yyjia.sdk.dialog.SubsidiaryMgrDialog;
import com.cy.yyjia.sdk.floatball.FloatViewService;
import com.cy.yyjia.sdk.http.HttpClient;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.interfaces.SdkListener;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.HttpResultModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SdkCenter implements SdkListener {

    /**
     * Request code used when asking for READ_PHONE_STATE; onRequestPermissionsResult sorts results
     * only for this code.
     */
    private static final int PERMISSION_CODE = 10002;

    /**
     * Set true only after the init reply parses successfully; logout, onDestroy and exit set it
     * back to false, which also keeps showFloatView from showing the ball.
     */
    public boolean isInit = false;

    /**
     * Static, unlike the other fields; null until init assigns it, and its settings are only
     * filled by the init request's success callback.
     */
    private static ConfigInfo configInfo;
    private boolean mVerticalScreen;
    private int mGameId;
    private String mChannelId;
    private LoginListener mLoginListener;
    private LogoutListener mLogoutListener;
    private PayListener mPaylistener;
    private InitListener mInitListener;
    private String baseHostName;
    private Context mContext;
    private Activity mActivity;
    private String mediatorPkgName;
    /**
     * Set only in the init success callback, to null when the reply fails to parse; nothing else
     * clears it.
     */
    private SdkInitInfo mSdkInitInfo;
    private ExitGameListener mExitGameListener;
    private ChangePasswordListener mChangePasswordListener;
    private ExtraListener mExtraListener;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected or exit; each use here
     * checks it for null first.
     */
    private FloatViewService mFloatViewService;
    /**
     * Becomes 1 once bindService returns without throwing, which can be before the service
     * connects; exit sets it to 0.
     */
    private int isConnectionService = 0;

    /**
     * On connect the service is initialised with the activity stored by onCreate, so onCreate must
     * set mActivity before binding; on disconnect the reference is dropped so later calls skip the
     * service.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) iBinder).getService();
            LogUtils.D("onServiceConnected");
            mFloatViewService.init(mActivity);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtils.D("onServiceDisconnected");
            mFloatViewService = null;
        }
    };

    public SdkCenter() {
    }

    /**
     * Returns the instance SingletonHolder creates when this is first called.
     */
    public static SdkCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Exposes an SdkJs object to the page's JavaScript under the name SDK, built with whatever
     * activity onCreate stored at the time of this call.
     */
    @Override
    public void addJavaScript(WebView webView) {
        webView.addJavascriptInterface(new SdkJs(mActivity), "SDK");
    }

    @Override
    public void exitDialog() {
        LogUtils.D("exitDialog");
        ExitDialog exitDialog = new ExitDialog();
        exitDialog.show(mActivity);
    }

    @Override
    public void exitGame(Activity activity) {
        LogUtils.D("exitGame");
        exit(activity);
    }

    /**
     * Reads the age saved for the user name currently stored in SPModel; getAuthentication,
     * getIDCard and getRealName use the same per-user lookup.
     */
    public String getAge() {
        return SPModel.getAge(mActivity, SPModel.getUserName(mContext));
    }

    public boolean getAuthentication() {
        return SPModel.isAuthentication(mActivity, SPModel.getUserName(mContext));
    }

    public ChangePasswordListener getChangePasswordListener() {
        return mChangePasswordListener;
    }

    @Override
    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public ExitGameListener getExitGameListener() {
        return mExitGameListener;
    }

    @Override
    public int getGameId() {
        return mGameId;
    }

    public String getIDCard() {
        return SPModel.getIDCard(mActivity, SPModel.getUserName(mContext));
    }

    public LoginListener getLoginListener() {
        return mLoginListener;
    }

    public LogoutListener getLogoutListener() {
        return mLogoutListener;
    }

    public String getMyUrl() {
        return SPModel.getMyUrl(mContext);
    }

    public PayListener getPayListener() {
        return mPaylistener;
    }

    public String getRealName() {
        return SPModel.getRealName(mActivity, SPModel.getUserName(mContext));
    }

    @Override
    public String getSessionId() {
        return SPModel.getSessionId(mContext);
    }

    @Override
    public String getUid() {
        return SPModel.getAccountId(mContext);
    }

    @Override
    public String getUserName() {
        return SPModel.getUserName(mContext);
    }

    @Override
    public void hideFloatView(Activity activity) {
        LogUtils.D(" hideFloatView ");
        if (mFloatViewService != null) {
            mFloatViewService.hideFloat(activity);
        }
    }

    /**
     * Must run before the others: besides setting up HttpClient, it stores the context that the
     * SPModel getters and the permission checks use. A NameNotFoundException is only printed,
     * which skips the settings request and leaves configInfo unassigned.
     */
    @Override
    public void init(Context context) {
        LogUtils.D("init");
        mContext = context;
        HttpClient.getInstance().init(mContext);
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            mGameId = Utils.checkInt(appInfo.metaData.get("ZN_GAME_ID"));
            int debugLogcat = Utils.checkInt(appInfo.metaData.get(Constants.DEBUG_LOGCAT));
            // LogUtils.showBack is set true only when the DEBUG_LOGCAT metadata reads as 1; 0 or
            // any other value sets it false.
            LogUtils.showBack = debugLogcat == 1;
            mediatorPkgName = appInfo.metaData.getString("MEDIATOR_SDK_PACKAGE_NAME");
            mChannelId = Utils.getChannelId(mContext, "CHANNEL");

            Globals.GAME_ID = mGameId;
            Globals.CHANNEL_ID = mChannelId;
            // The success callback of this request writes into configInfo, which is assigned on
            // the next line, so that callback must not run before this method returns.
            requestLoginKeyParam();
            configInfo = new ConfigInfo();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login() {
        // The login screen needs the config that init fetches; without it (no network at init,
        // say) the login fails.
        if (mSdkInitInfo == null) {
            mLoginListener.onError(ResourceUtils.getStringByString(mActivity, "yyj_sdk_net_work_error"));
            return;
        }
        // Starts the login screen from the activity stored by onCreate, so onCreate must have run.
        Intent intent = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Clears cookies, login flag, session and account, hides the ball, tells the logout listener
     * and reopens login; an exception at any step is caught and the listener is told of success
     * anyway.
     */
    @Override
    public void logout() {
        LogUtils.D("logout");
        try {
            Utils.removeAllCookie(mActivity);
            SPModel.setLoginStatus(mActivity, false);
            SdkManager.getInstance().hideFloatView(mActivity);
            SPModel.setCookies(mActivity, "");
            SPModel.setSessionId(mActivity, "");
            SPModel.setAccountId(mActivity, "");
            mLogoutListener.onSuccess();
            getInstance().login();
            // Cleared after login is called, so showFloatView shows nothing until a later init
            // request succeeds.
            isInit = false;
        } catch (Exception e) {
            mLogoutListener.onSuccess();
        }
    }

    /**
     * Stores the activity that the screens and dialogs here open from, then binds the float
     * service if no service reference is held.
     */
    @Override
    public void onCreate(Activity activity) {
        LogUtils.D(" sdkCenter onCreate");
        mActivity = activity;
        startService();
    }

    /**
     * Removes the ball but leaves the service bound; only exit unbinds it. isInit turns false, so
     * the ball stays hidden even if onResume runs again.
     */
    @Override
    public void onDestroy(Activity activity) {
        LogUtils.D(" sdkCenter onDestroy");
        if (mFloatViewService != null) {
            mFloatViewService.destroyFloat(activity);
        }
        isInit = false;
    }

    @Override
    public void onPause(Activity activity) {
        LogUtils.D(" sdkCenter onPause");
        // Goes through SdkManager back to hideFloatView, passing the activity stored by onCreate
        // rather than the argument.
        SdkManager.getInstance().hideFloatView(mActivity);
    }

    /**
     * Sorts each permission by the result at the same index, so both arrays must be the same
     * length; results for other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        if (requestCode == PERMISSION_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedList.add(permissions[i]);
                } else {
                    deniedList.add(permissions[i]);
                }
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        LogUtils.D(" sdkCenter onResume");
        // Goes through SdkManager back to showFloatView with the activity stored by onCreate, not
        // the argument.
        SdkManager.getInstance().showFloatView(mActivity);
    }

    /**
     * Packs the order into a PayInfo sent to SdkPayActivity under the extra key PAY_INFO; amounts
     * and ids stay strings and are not checked here.
     */
    @Override
    public void pay(String server, String role, String goodsId, String goodsName, String money, String cpOrderId, String ext) {
        PayInfo info = new PayInfo();
        info.setServer(server);
        info.setRole(role);
        info.setGoodsId(goodsId);
        info.setGoodsName(goodsName);
        info.setMoney(money);
        info.setCpOrderId(cpOrderId);
        info.setExt(ext);

        Intent intent = new Intent(mActivity, SdkPayActivity.class);
        intent.putExtra("PAY_INFO", info);
        mActivity.startActivity(intent);
    }

    /**
     * Shows the real-name dialog only when logged in and the server's bindAuthentication is set
     * and not "no"; e.g. "no" or null while logged in does nothing, and a logged-out user gets a
     * toast.
     */
    @Override
    public void realNameAuthentication() {
        if (SPModel.getLoginStatus(mActivity)) {
            if (getInstance().getConfigInfo().getBindAuthentication() != null && !getInstance().getConfigInfo().getBindAuthentication().equals("no")) {
                RealNameDialog realNameDialog = new RealNameDialog();
                realNameDialog.showDialog(mActivity);
            }
        } else {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_login_first"));
        }
    }

    /**
     * Asks for READ_PHONE_STATE only on Android 6.0 and later and only if it is not yet granted;
     * the context given to init must then be an Activity, as it is cast to one.
     */
    public void requestBasePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.READ_PHONE_STATE};
            if (!checkPermission(mPermissionList)) {
                ((Activity) mContext).requestPermissions(mPermissionList, PERMISSION_CODE);
            }
        }
    }


    /**
     * Reaches onRequestPermissionsResult by way of SdkManager, which maps requestPermission to it.
     */
    @Override
    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
        SdkManager.getInstance().requestPermission(requestCode, permissions, grantResults);
    }

    @Override
    public void setChangePasswordListener(ChangePasswordListener changePasswordListener) {
        this.mChangePasswordListener = changePasswordListener;
    }

    @Override
    public void setDebug(boolean mode) {
        LogUtils.sDebug = mode;
    }

    @Override
    public void setExitGameListener(ExitGameListener exitGameListener) {
        this.mExitGameListener = exitGameListener;
    }

    @Override
    public void setExtraListener(ExtraListener extraListener) {
        this.mExtraListener = extraListener;
    }

    @Override
    public void setInitListener(InitListener initListener) {
        mInitListener = initListener;
    }

    @Override
    public void setLoginListener(LoginListener loginListener) {
        this.mLoginListener = loginListener;
    }

    @Override
    public void setLogoutListener(LogoutListener logoutListener) {
        this.mLogoutListener = logoutListener;
    }

    @Override
    public void setPayListener(PayListener paylistener) {
        mPaylistener = paylistener;
    }

    /**
     * Shows the ball only when binding was started, the service is connected, isInit is true, the
     * server's float ball status is exactly "yes" and the user is logged in; e.g. "YES" or "no"
     * keeps it hidden.
     */
    @Override
    public void showFloatView(Activity activity) {
        LogUtils.D(" showFloatView ");
        if (isConnectionService == 1 && mFloatViewService != null && isInit) {
            if (mSdkInitInfo.getBaseInfo().getFloatBallInfo().getStatus().equals("yes")) {
                if (SPModel.getLoginStatus(activity)) {
                    mFloatViewService.showFloat(activity);
                }
            }
        }
    }

    /**
     * The permission request does not wait for the user's answer, so the dialog opens while the
     * prompt may still be showing.
     */
    public void showSubsidiaryView() {
        requestBasePermission();
        SubsidiaryMgrDialog subsidiaryMgrDialog = new SubsidiaryMgrDialog();
        subsidiaryMgrDialog.showDialog(mActivity);
    }

    /**
     * Opens the debug dialog for logged-in users only; others get the same log-in-first toast as
     * realNameAuthentication.
     */
    @Override
    public void test() {
        if (SPModel.getLoginStatus(mActivity)) {
            DebugDialog debugDialog = new DebugDialog();
            debugDialog.showDialog(mActivity);
        } else {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_login_first"));
        }
    }

    /**
     * Sends the role with the stored uid and account id; a failure shows the server message as a
     * toast, and success does nothing.
     */
    @Override
    public void uploadRole(String roleId, String roleName, String roleLevel, String server) {
        HttpModel.uploadRole(mActivity, SPModel.getUid(mActivity), SPModel.getAccountId(mActivity), roleId, roleName, roleLevel, server, new CodeMsgResult() {
            @Override
            public void onError(int code, String msg, Exception e) {
                ToastUtils.showShortToast(mActivity, msg);
            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    public boolean checkPermission(String[] mPermissionList) {
        for (String permission : mPermissionList) {
            if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tears down the float service whether or not it is connected, unbinding in both branches.
     * unbindService throws when the connection is not bound, for example if onCreate never ran;
     * the catch only logs it, so isInit stays unchanged then.
     */
    private void exit(Activity activity) {
        LogUtils.D("exit");
        try {
            if (mFloatViewService != null) {
                LogUtils.D("exit222");
                mFloatViewService.destroyFloat(activity);
                mFloatViewService.stopSelf();
                mFloatViewService = null;
                mContext.unbindService(mServiceConnection);
                isConnectionService = 0;
            } else {
                LogUtils.D("exit3333");
                mFloatViewService = null;
                mContext.unbindService(mServiceConnection);
                isConnectionService = 0;
            }
            isInit = false;
        } catch (Exception e) {
            LogUtils.D("exit:" + e.toString());
        }
    }

    /**
     * On failure it toasts the message and reports it to the init listener. On success a reply
     * that parses to null is reported as a server data error; otherwise isInit is set and the
     * parsed settings are copied into configInfo before the listener hears success.
     */
    private void requestLoginKeyParam() {
        LogUtils.D("---requestLoginKeyParam----");
        HttpModel.initSDK(mContext, new CodeDataResult() {
            @Override
            public void onError(int code, String msg, Exception e) {
                ToastUtils.showShortToast(mActivity, msg);
                mInitListener.onError(msg);
            }

            @Override
            public void onSuccess(String data) {
                mSdkInitInfo = HttpResultModel.parseSdkInitResult(data);
                if (mSdkInitInfo == null) {
                    mInitListener.onError(ResourceUtils.getStringByString(mActivity, "yyj_sdk_return_data_error_from_server"));
                } else {
                    isInit = true;
                    BaseInfo baseInfo = mSdkInitInfo.getBaseInfo();
                    FloatBallInfo floatBallInfo = baseInfo.getFloatBallInfo();
                    configInfo.setMobileAreaList(mSdkInitInfo.getMobileAreas());
                    configInfo.setFloatBall(floatBallInfo);
                    configInfo.setLoginTypeList(mSdkInitInfo.getLoginTypes());
                    configInfo.setShareTypeList(mSdkInitInfo.getShareTypes());
                    configInfo.setPayTypeList(mSdkInitInfo.getPayTypes());
                    configInfo.setQuickRes(baseInfo.getQuickReg());
                    configInfo.setAutoPass(baseInfo.getAutoPass());
                    configInfo.setNotice(baseInfo.getNotice());
                    configInfo.setBindPhone(baseInfo.getBindPhone());
                    configInfo.setBindAuthentication(baseInfo.getBindAuthentication());
                    configInfo.setAgreement(mSdkInitInfo.getAgreement());
                    configInfo.setPrivacyPolicy(mSdkInitInfo.getPrivacyPolicy());
                    configInfo.setPrivacyTerms(mSdkInitInfo.getPrivacyTerms());
                    configInfo.setNoticeUrl(baseInfo.getNoticeUrl());
                    mInitListener.onSuccess();
                }
            }
        });
    }

    /**
     * Binds only when no service reference is held; BIND_AUTO_CREATE creates the service if
     * needed, and isConnectionService becomes 1 whatever bindService returns.
     */
    private void startService() {
        LogUtils.D("startService");
        LogUtils.D("mContext ===" + mContext);
        if (mFloatViewService == null) {
            try {
                Intent intent = new Intent(mContext, FloatViewService.class);
                mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                isConnectionService = 1;
            } catch (Exception e) {
                LogUtils.D("startService err" + e.toString());
            }
        }
    }

    /**
     * Loaded on the first getInstance call; class initialisation creates INSTANCE once even when
     * threads race.
     */
    private final static class SingletonHolder {
        private static final SdkCenter INSTANCE = new SdkCenter();
    }
}
