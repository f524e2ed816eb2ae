/*
 * Find-password dialog showing its title and a sure button whose click only closes it.
 */
package com.elnorix.usercenter;

import android.content.Context;

import com.elnorix.base.MessageDialog;

/**
 * 找回密码页面
 */
public class FindPwdDialog extends MessageDialog {

    public FindPwdDialog(Context context) {
        super(context);
        setText("elnorix_title", getString("elnorix_find_pwd"));
        setButton("elnorix_sure", null, BUTTON_POSITIVE);
    }
}
