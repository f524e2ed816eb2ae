/*
 * Account-cancellation dialog with a cancellation title and a sure button that only closes it.
 */
package com.elnorix.usercenter;

import android.content.Context;

import com.elnorix.base.MessageDialog;

/**
 * 注销账号页面
 */
public class CancellationDialog extends MessageDialog {

    public CancellationDialog(Context context) {
        super(context);
        setText("elnorix_title", getString("elnorix_cancellation"));
        setButton("elnorix_sure", null, BUTTON_POSITIVE);
    }
}
