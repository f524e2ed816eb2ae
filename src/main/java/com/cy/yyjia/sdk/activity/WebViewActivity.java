/*
 * Shows one web page inside the SDK, taking its title and address from the Intent extras "title"
 * and "url". The login cookies are copied into the WebView for that address before the page loads.
 * Back first steps through the page history and only leaves the screen when there is nothing left
 * to go back to.
 */
package com.cy.yyjia.sdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.Utils;

/**
 * 网页（协议、礼包、客服等）：Intent 带 "title" 和 "url"
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name through ResourceUtils instead of generated R
        // constants.
        setContentView(ResourceUtils.getIdByLayout(this, "yyj_sdk_activity_web_view"));
        mWebView = (WebView) findViewById(ResourceUtils.getIdById(this, "web_view"));
        ImageView ivBack = (ImageView) findViewById(ResourceUtils.getIdById(this, "iv_back"));
        TextView tvTitle = (TextView) findViewById(ResourceUtils.getIdById(this, "tv_title"));
        tvTitle.setText(getIntent().getStringExtra("title"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient makes links open inside this WebView instead of being passed on to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("url");
        // 带上登录的 cookies，页面才能识别当前用户
        Utils.synCookies(this, url, SPModel.getCookies(this));
        // Loaded only after the cookies are synced, so the first request already carries them.
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops the WebView history while it has entries; otherwise the default handling
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
