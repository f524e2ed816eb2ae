/*
 * Gives the host game one entry point: every method forwards straight to the SdkCenter instance
 * and keeps no state of its own. Most calls map to the same-named SdkCenter method;
 * isAuthentication maps to getAuthentication and requestPermission to onRequestPermissionsResult.
 * SdkCenter itself calls back into this class for onPause, onResume, logout and requestPermission,
 * so the two delegate to each other without looping.
 */
package com.cy.yyjia.sdk.center;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.cy.yyjia.sdk.constants.ConfigInfo;
import com.cy.yyjia.sdk.interfaces.SdkListener;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

public class SdkManager implements SdkListener {

    /**
     * Returns the instance SingletonHolder creates on first use.
     */
    public static SdkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Call after onCreate, since SdkCenter builds the JavaScript bridge with the activity stored
     * there.
     */
    @Override
    public void addJavaScript(WebView webView) {
        SdkCenter.getInstance().addJavaScript(webView);
    }

    @Override
    public void exitDialog() {
        SdkCenter.getInstance().exitDialog();
    }

    /**
     * Unbinds and stops the float service in SdkCenter; unlike onDestroy, it does not leave the
     * service bound.
     */
    @Override
    public void exitGame(Activity activity) {
        SdkCenter.getInstance().exitGame(activity);
    }

    /**
     * Reads per-user data saved under the current user name; getIDCard, getRealName and
     * isAuthentication do the same.
     */
    public String getAge() {
        return SdkCenter.getInstance().getAge();
    }

    /**
     * Returns SdkCenter's static ConfigInfo, which is null before init and not filled until the
     * init request succeeds.
     */
    @Override
    public ConfigInfo getConfigInfo() {
        return SdkCenter.getInstance().getConfigInfo();
    }

    @Override
    public int getGameId() {
        return SdkCenter.getInstance().getGameId();
    }

    public String getIDCard() {
        return SdkCenter.getInstance().getIDCard();
    }

    public String getMyUrl() {
        return SdkCenter.getInstance().getMyUrl();
    }

    public String getRealName() {
        return SdkCenter.getInstance().getRealName();
    }

    @Override
    public String getSessionId() {
        return SdkCenter.getInstance().getSessionId();
    }

    @Override
    public String getUid() {
        return SdkCenter.getInstance().getUid();
    }

    @Override
    public String getUserName() {
        return SdkCenter.getInstance().getUserName();
    }

    @Override
    public void hideFloatView(Activity activity) {
        SdkCenter.getInstance().hideFloatView(activity);
    }

    /**
     * Call first: the context stored here is used by the SPModel getters and permission checks,
     * and the server settings request starts here.
     */
    @Override
    public void init(Context context) {
        SdkCenter.getInstance().init(context);
    }

    public boolean isAuthentication() {
        return SdkCenter.getInstance().getAuthentication();
    }

    /**
     * Fails through the login listener if init's settings request has not succeeded, so set that
     * listener before calling.
     */
    @Override
    public void login() {
        SdkCenter.getInstance().login();
    }

    /**
     * Needs the logout listener set; afterwards the login screen is opened again.
     */
    @Override
    public void logout() {
        SdkCenter.getInstance().logout();
    }

    /**
     * Binds the float service; the activity passed here is the one later screens, dialogs and
     * onPause or onResume use.
     */
    @Override
    public void onCreate(Activity activity) {
        SdkCenter.getInstance().onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        SdkCenter.getInstance().onDestroy(activity);
    }

    /**
     * SdkCenter ignores the argument and hides the ball on the activity from onCreate.
     */
    @Override
    public void onPause(Activity activity) {
        SdkCenter.getInstance().onPause(activity);
    }

    /**
     * SdkCenter ignores the argument and shows the ball on the activity from onCreate.
     */
    @Override
    public void onResume(Activity activity) {
        SdkCenter.getInstance().onResume(activity);
    }

    @Override
    public void pay(String server, String role, String goodsId, String goodsName, String money, String cpOrderId, String ext) {
        SdkCenter.getInstance().pay(server, role, goodsId, goodsName, money, cpOrderId, ext);
    }

    @Override
    public void realNameAuthentication() {
        SdkCenter.getInstance().realNameAuthentication();
    }

    /**
     * Not routed to SdkCenter.requestPermission, which itself calls this method; going to
     * onRequestPermissionsResult ends the chain.
     */
    @Override
    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
        SdkCenter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setChangePasswordListener(ChangePasswordListener changePasswordListener) {
        SdkCenter.getInstance().setChangePasswordListener(changePasswordListener);
    }

    @Override
    public void setDebug(boolean mode) {
        SdkCenter.getInstance().setDebug(mode);
    }

    @Override
    public void setExitGameListener(ExitGameListener exitGameListener) {
        SdkCenter.getInstance().setExitGameListener(exitGameListener);
    }

    @Override
    public void setExtraListener(ExtraListener extraListener) {
        SdkCenter.getInstance().setExtraListener(extraListener);
    }

    @Override
    public void setInitListener(InitListener initListener) {
        SdkCenter.getInstance().setInitListener(initListener);
    }

    @Override
    public void setLoginListener(LoginListener loginListener) {
        SdkCenter.getInstance().setLoginListener(loginListener);
    }

    @Override
    public void setLogoutListener(LogoutListener logoutListener) {
        SdkCenter.getInstance().setLogoutListener(logoutListener);
    }

    @Override
    public void setPayListener(PayListener payListener) {
        SdkCenter.getInstance().setPayListener(payListener);
    }

    /**
     * Shows nothing unless init succeeded, the server enabled the float ball, the service is bound
     * and the user is logged in.
     */
    @Override
    public void showFloatView(Activity activity) {
        SdkCenter.getInstance().showFloatView(activity);
    }

    @Override
    public void test() {
        SdkCenter.getInstance().test();
    }

    /**
     * Uses the uid and account id already saved after login.
     */
    @Override
    public void uploadRole(String roleId, String roleName, String roleLevel, String server) {
        SdkCenter.getInstance().uploadRole(roleId, roleName, roleLevel, server);
    }

    /**
     * INSTANCE is built when getInstance first touches this class.
     */
    private static final class SingletonHolder {
        private static final SdkManager INSTANCE = new SdkManager();
    }
}
