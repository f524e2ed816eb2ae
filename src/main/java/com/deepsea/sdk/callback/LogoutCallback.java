/*
 * Logout outcome without codes; SDKEntry chooses by plug-in code.
 */
package com.deepsea.sdk.callback;

public interface LogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed();
}
