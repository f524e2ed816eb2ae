/*
 * Lists the SDK's entry points. These cover setup (init, setDebug and the listener setters) and
 * account calls (login, logout, realNameAuthentication and the getters for uid, session id and
 * user name). They also cover pay and uploadRole with every value passed as a String, float-ball
 * show and hide, exit handling, and forwarding of Activity lifecycle calls and permission results.
 * Apart from the getters, calls return void; login's result, for one, is reported through the
 * LoginListener, as SubsidiaryMgrDialog shows.
 */
package com.cy.yyjia.sdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.cy.yyjia.sdk.constants.ConfigInfo;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

/**
 * SDK 对外接口，SdkManager 与 SdkCenter 都实现它
 */
public interface SdkListener {

    void addJavaScript(WebView webView);

    void exitDialog();

    void exitGame(Activity activity);

    ConfigInfo getConfigInfo();

    int getGameId();

    String getSessionId();

    String getUid();

    String getUserName();

    void hideFloatView(Activity activity);

    void init(Context context);

    void login();

    void logout();

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void pay(String server, String role, String goodsId, String goodsName, String money, String cpOrderId, String ext);

    void realNameAuthentication();

    void requestPermission(int requestCode, String[] permissions, int[] grantResults);

    void setChangePasswordListener(ChangePasswordListener changePasswordListener);

    void setDebug(boolean mode);

    void setExitGameListener(ExitGameListener exitGameListener);

    void setExtraListener(ExtraListener extraListener);

    void setInitListener(InitListener initListener);

    void setLoginListener(LoginListener loginListener);

    void setLogoutListener(LogoutListener logoutListener);

    void setPayListener(PayListener payListener);

    void showFloatView(Activity activity);

    void test();

    void uploadRole(String roleId, String roleName, String roleLevel, String server);
}
