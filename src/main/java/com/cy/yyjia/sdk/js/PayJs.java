/*
 * Exposes a payCompletion callback to a WebView page. It shows a toast for the result and then
 * closes the dialog that hosts the page.
 */
package com.cy.yyjia.sdk.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cy.yyjia.sdk.dialog.BaseDialog;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

/**
 * JS交互
 */
public class PayJs {

    private BaseDialog dialogFragment;
    private Activity mActivity;
    public PayJs(Activity mActivity , BaseDialog dialogFragment){
        this.mActivity = mActivity;
        this.dialogFragment = dialogFragment;
    }


    @JavascriptInterface
    public void payCompletion(final String msg){
        // Methods marked @JavascriptInterface are invoked off the main thread, so the toast and
        // the dismissal are posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if("success".equals(msg)){
                    ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"yyj_sdk_pay_success"));
                }else{
                    // A null or empty msg with no "success" shows no toast, but the dialog is
                    // still closed below.
                    if(!TextUtils.isEmpty(msg)) {
                        ToastUtils.showShortToast(mActivity, msg);
                    }
                }
                // Runs on every outcome, so the dialog never stays open after the page reports
                // completion.
                dialogFragment.dismissDialog();
            }
        });
    }
}
