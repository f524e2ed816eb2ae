/*
 * Shows a payment page in a WebView. The order from the "PAY_INFO" extra becomes POST parameters,
 * and the cookie string stored in SPModel goes to Utils.synCookies. The page is then posted to
 * HttpConstants.URL_PAY. Page scripts reach native code through an SdkJs object named "SDK". Links
 * in two app URL schemes are handed to those apps instead of being loaded. Leaving through the
 * back icon, or through the back key when there is no history, reports a cancel to SdkCenter's pay
 * listener.
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.constants.HttpConstants;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.Utils;

public class SdkPayActivity extends BaseActivity {
	private WebView mWebView;
	private ImageView ivBack;
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = SdkPayActivity.this;
		setContentView(ResourceUtils.getIdByLayout(this, "yyj_sdk_activity_pay"));
		// initView must run before initData, because initData posts to the WebView that initView
		// looks up.
		initView();
		initData();
	}

	private void initData() {
		PayInfo payInfo = (PayInfo) getIntent().getSerializableExtra("PAY_INFO");
		// The timestamp is in whole seconds, so 12345678 ms gives "12345". The resulting params
		// string is posted as its bytes in the platform default charset.
		String params = HttpModel.getPayParams(mActivity, Globals.GAME_ID + "", SPModel.getAccountId(mActivity),
				System.currentTimeMillis() / 1000+"", payInfo.getServer(), payInfo.getRole(),
				payInfo.getGoodsId(), payInfo.getGoodsName(), payInfo.getMoney(), payInfo.getCpOrderId(),
				payInfo.getExt());
		
		// The cookie string is handed over before postUrl, so this call always precedes the first
		// page request.
		Utils.synCookies(mActivity, HttpConstants.URL_PAY, SPModel.getCookies(mActivity));
		mWebView.postUrl(HttpConstants.URL_PAY, params.getBytes());
	}

	private void initView() {
		mWebView = (WebView) findViewById(ResourceUtils.getIdById(mActivity, "web_view"));
		ivBack = (ImageView) findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
		initWebView();
		SdkJs sdkJs = new SdkJs(mActivity);
		// Page JavaScript sees the SdkJs object as window.SDK. It is registered before any URL is
		// loaded, which only happens later in initData.
		mWebView.addJavascriptInterface(sdkJs, "SDK");
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkCenter.getInstance().getPayListener().onCancel();
				SdkPayActivity.this.finish();
			}
		});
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

				Log.e("5", "web url " + url);
				LogUtils.D("---web url-------" + url);
				// The first scheme is always consumed and returns true, even when its package is
				// not installed, so the WebView never loads it. The second scheme is intercepted
				// only when its app is installed; otherwise it falls through to the default
				// handling.
				if (url.startsWith("weixin://")) {
					if (Utils.isInstallApp(mActivity, "com.tencent.mm")) {
						Utils.startThirdPartyApp(mActivity, url);
					}
					return true;
				} else if ((url.startsWith("alipays:") || url.startsWith("alipay"))
						&& Utils.isInstallApp(mActivity, "com.eg.android.AlipayGphone")) {
					Utils.startThirdPartyApp(mActivity, url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient());

		@SuppressWarnings("deprecation")
		// 过时了也管用
		WebSettings settings = mWebView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(false); // 不支持缩放
		settings.setBuiltInZoomControls(true); // 是否显示缩放按钮
		settings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放大视图
		settings.setSupportMultipleWindows(false);
		settings.setAppCacheEnabled(true);// 启用应用缓存
		settings.setDomStorageEnabled(true);// 启用或禁用DOM缓存
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		// Cache, database and geolocation storage go to private app directories that getDir
		// creates if needed.
		settings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
		settings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
		settings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks the page history first and cancels the payment only when no history
		// is left. Every key, back or not, returns false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				SdkCenter.getInstance().getPayListener().onCancel();
				finish();
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

}
