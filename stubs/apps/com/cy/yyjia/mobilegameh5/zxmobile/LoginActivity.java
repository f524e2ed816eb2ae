package com.cy.yyjia.mobilegameh5.zxmobile;

import com.sdk.apps.AuthorizeActivity;

/**
 * Stand-in for the publisher's app (Config.MEDIATOR_APP_PACKAGE_NAME) whose LoginActivity the
 * yyjia login screen's "App授权登录" starts; the screen is {@link AuthorizeActivity}.
 */
public class LoginActivity extends AuthorizeActivity {

    public LoginActivity() {
        super("App授权登录");
    }
}
