/*
 * Base for SDK pages that drops the window title bar before any subclass sets its content view.
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * SDK 页面基类：无标题栏
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before a subclass's setContentView, which is the order
        // the title feature needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
