/*
 * Shows a short toast from any thread, posting it to the main looper when the caller is on another
 * thread.
 */
package com.cy.yyjia.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 工具：可在任意线程调用（JS 接口在 WebView 线程），总在主线程显示
 */
public class ToastUtils {

    public static void showShortToast(Context context, final String msg) {
        // A null context or an empty message is dropped without any toast.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the toast from holding the caller's Activity and stays
        // valid when the toast is posted later.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
