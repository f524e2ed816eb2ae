/*
 * The same page dialog under its own class, so its fragment tag differs from WebViewDialog's.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;

/**
 * 点击悬浮球打开的个人中心网页弹窗
 */
public class WebViewToDialog extends WebViewDialog {

    public WebViewToDialog() {
    }

    public WebViewToDialog(Activity activity, String url, String title) {
        super(activity, url, title);
    }
}
