/*
 * Shows one page in a full-screen dialog. The address and title come from the three-argument
 * constructor and are also stored in the fragment arguments, so a dialog rebuilt through the empty
 * constructor restores them in initView. The page loads with JavaScript and DOM storage on, and
 * with the saved cookies synced for its address.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.Utils;

/**
 * 网页弹窗（横屏时悬浮球菜单的页面）
 */
public class WebViewDialog extends BaseDialog {

    private String url;
    private String title;
    private WebView mWebView;

    /**
     * Needed for the system to rebuild the fragment; url and title then stay null until initView
     * reads the arguments.
     */
    public WebViewDialog() {
    }

    public WebViewDialog(Activity activity, String url, String title) {
        // Set early so that onAttach, which only fills a null value, keeps this activity.
        this.mActivity = activity;
        this.url = url;
        this.title = title;
        // Kept in the arguments, which the system hands back when it recreates the dialog.
        Bundle page = new Bundle();
        page.putStringArray("page", new String[]{url, title});
        setArguments(page);
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_web_view";
    }

    @Override
    protected void initView(View rootView) {
        if (url == null) {
            // Recreated by the system through the no-argument constructor.
            String[] page = getArguments().getStringArray("page");
            url = page[0];
            title = page[1];
        }
        TextView tvTitle = (TextView) rootView.findViewById(ResourceUtils.getIdById(mActivity, "tv_title"));
        ImageView ivBack = (ImageView) rootView.findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
        ImageView ivDismiss = (ImageView) rootView.findViewById(ResourceUtils.getIdById(mActivity, "iv_dismiss"));
        mWebView = (WebView) rootView.findViewById(ResourceUtils.getIdById(mActivity, "web_view"));
        tvTitle.setText(title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the page history first and closes the dialog only when there
                // is nothing left to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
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
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser app.
        mWebView.setWebViewClient(new WebViewClient());
        // 带上登录的 cookies，页面才能识别当前用户
        Utils.synCookies(mActivity, url, SPModel.getCookies(mActivity));
        // Cookies are synced before this call, so the first request already carries them.
        mWebView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on each resume, once the window exists, so the dialog fills the screen.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
