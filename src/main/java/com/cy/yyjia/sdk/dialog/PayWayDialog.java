/*
 * Shows a full-screen payment page in a WebView and POSTs the order fields to
 * HttpConstants.URL_PAY as form parameters, syncing the stored cookies first. initView finds the
 * views, registers PayJs under the JavaScript name "SDK" and configures the WebView;
 * onActivityCreated then builds the parameters and loads the page into mWebView, which initView
 * sets. The order is kept both in fields and in the fragment arguments, and the fields are
 * restored from the arguments when mContext is null. WeChat pay and Alipay links are handed to the
 * external apps instead of loading in the page.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.constants.HttpConstants;
import com.cy.yyjia.sdk.js.PayJs;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.Utils;

public class PayWayDialog extends BaseDialog {
    private WebView mWebView;
    private ImageView ivBack;
    private TextView tvTitle;
    private String mTitle;
    /**
     * Null when the system recreated the dialog through the no-argument constructor;
     * onActivityCreated uses that null to decide whether to restore the order from the arguments.
     */
    private Context mContext;

    /**
     * Order fields, held in the same sequence as the "order" array: server, role, goodsId,
     * goodName, money, cpOrderId, ext.
     */
    private String server, role, goodsId, goodName, money, cpOrderId, ext;

    /**
     * Used when the system recreates the dialog; it leaves every order field null until
     * onActivityCreated reads them back from the arguments.
     */
    public PayWayDialog() {
    }

    public PayWayDialog(Context context, String server, String role, String goodsId, String goodsName, String fee, String cpOrderNum, String extData) {
        this.mContext = context;
        this.server = server;
        this.role = role;
        this.goodsId = goodsId;
        this.goodName = goodsName;
        this.money = fee;
        this.cpOrderId = cpOrderNum;
        this.ext = extData;
        // Kept in the arguments, which the system hands back when it recreates the dialog.
        Bundle order = new Bundle();
        // Positions 0 to 6 must match the indices read back in onActivityCreated; for example, fee
        // at index 4 becomes money.
        order.putStringArray("order", new String[]{server, role, goodsId, goodsName, fee, cpOrderNum, extData});
        setArguments(order);
    }

    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.D("----payweb-url-------" + url);
                // WeChat pay links always go to the external app, and returning true stops the
                // WebView from loading them.
                if (url.startsWith("weixin://wap/pay?")) {
                    Utils.startThirdPartyApp(mActivity, url);
                    return true;
                }
                // Alipay schemes are handed off only when the Alipay package is installed;
                // otherwise the URL falls through to the default handling.
                if ((url.startsWith("alipays:") || url.startsWith("alipay")) && Utils.isInstallApp(mActivity, "com.eg.android.AlipayGphone")) {
                    Utils.startThirdPartyApp(mActivity, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);
        // JavaScript must stay enabled for the page to reach PayJs through the "SDK" interface
        // added in initView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);


    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_pay";
    }

    @Override
    protected void initView(View view) {

        mWebView = (WebView) view.findViewById(ResourceUtils.getIdById(mActivity, "web_view"));
        ivBack = (ImageView) view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        PayJs payJs = new PayJs(mActivity, this);
        // The page sees payJs as the global object SDK; the interface takes effect for pages
        // loaded afterwards, and the first load happens in onActivityCreated.
        mWebView.addJavascriptInterface(payJs, "SDK");
        initWebView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mContext == null) {
            // Recreated by the system through the no-argument constructor.
            String[] order = getArguments().getStringArray("order");
            mContext = mActivity;
            server = order[0];
            role = order[1];
            goodsId = order[2];
            goodName = order[3];
            money = order[4];
            cpOrderId = order[5];
            ext = order[6];
        }

        // The timestamp is in seconds, e.g. 12345678 ms gives "12345"; the game id comes from
        // Globals and the account id from SPModel.
        String parms = HttpModel.getPayParams(mContext, Globals.GAME_ID + "", SPModel.getAccountId(mContext), System.currentTimeMillis() / 1000 + "", server, role, goodsId, goodName, money, cpOrderId, ext);

        // Cookies for URL_PAY are synced before postUrl, so the POST carries the stored cookies.
        Utils.synCookies(mContext, HttpConstants.URL_PAY, SPModel.getCookies(mContext));
        // The parameter string becomes the POST body, encoded with the platform default charset of
        // getBytes().
        mWebView.postUrl(HttpConstants.URL_PAY, parms.getBytes());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Styling is applied in onResume, when the dialog window exists: a transparent background,
        // full-screen size and the dim flag with a zero amount, so nothing behind is darkened.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0f; //无背景设置为0
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }
}
