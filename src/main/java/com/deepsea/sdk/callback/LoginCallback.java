package com.deepsea.sdk.callback;

import com.deepsea.login.LoginResult;

/**
 * onLoginSuccess with code 0 is a real login.
 */
public interface LoginCallback {
    void onLoginSuccess(int code, LoginResult result);

    void onLoginFailed(int responseCode, String msg);

    void onLoginError(String msg);
}
