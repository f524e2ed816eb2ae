/*
 * Shows the configured notice page in a WebView. initView hides the back button and wires back and
 * close. initData then passes the stored cookies to Utils.synCookies, loads SdkCenter's notice URL
 * and installs the clients, and initWebView applies the settings. The page controls the dialog
 * through link URLs: one containing ac=dismiss closes it, and one containing mqqopensdkapi is
 * handed to another app through an intent.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.Utils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class NoticeDialog extends BaseDialog {

    private ImageView ivDismiss;
    private ImageView ivBack;

    private WebView webView;

    private void initData() {
        String cookies = SPModel.getCookies(mActivity);
        Utils.synCookies(mActivity, "", cookies);
        webView.loadUrl(SdkCenter.getInstance().getConfigInfo().getNoticeUrl());
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                LogUtils.D("FloatView WebView = " + url);
                url.indexOf(".apk");

                // This test comes first, so a URL holding both markers only closes the dialog.
                if (url.contains("ac=dismiss")) {
                    dismissDialog();
                    return true;
                }else if (url.indexOf("mqqopensdkapi") != -1){
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    try{
                        mActivity.startActivity(intent);
                        return true;
                    }catch (Exception e){
                        return false;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);

            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        // With multiple windows off, links that ask for a new window load in this same view.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Long.MAX_VALUE sets no practical limit on the app cache. Cache and geolocation data go
        // in private app directories named appcache and geolocation.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(mActivity.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(mActivity.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_notice";
    }

    @Override
    protected void initView(View rootView) {
        ivBack = (ImageView) rootView.findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
        ivDismiss = (ImageView) rootView.findViewById(ResourceUtils.getIdById(mActivity, "iv_dismiss"));
        webView = (WebView) rootView.findViewById(ResourceUtils.getIdById(mActivity, "web_view"));
        // The back button starts hidden. When shown, it steps back through page history and closes
        // the dialog only when there is no history left.
        ivBack.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dismissDialog();
                }
            }
        });
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        initData();
        initWebView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
