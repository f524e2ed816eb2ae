/*
 * Login dialog with a login title and a sure button that only closes it, since its listener is
 * null.
 */
package com.elnorix.login;

import android.content.Context;

import com.elnorix.base.MessageDialog;

/**
 * 登录页面
 */
public class LoginDialog2 extends MessageDialog {

    public LoginDialog2(Context context) {
        super(context);
        setText("elnorix_title", getString("elnorix_login"));
        setButton("elnorix_sure", null, BUTTON_POSITIVE);
    }
}
