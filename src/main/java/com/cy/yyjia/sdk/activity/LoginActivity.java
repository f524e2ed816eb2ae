/*
 * Handles the result of a third-party sign-in screen, logs the user in to the server through
 * HttpModel.login, and stores the returned session, cookies and profile in SPModel before closing.
 * A result whose action is not "onComplete" shows the login dialog again instead. There are two
 * login paths: one keyed on a returned uid, and one on a returned username with login way
 * REGISTER_AuthLogin. Both paths share the same success handling, and they report failures to the
 * SdkCenter login listener, show a toast and finish the activity.
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.cy.yyjia.sdk.bean.CookiesInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.dialog.LoadingDialog;
import com.cy.yyjia.sdk.dialog.LoginDialog;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.JsonUtils;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	/**
	 * Self-reference used by the anonymous callbacks as the Context for SPModel, toasts and
	 * finish.
	 */
	private LoginActivity mActivity;
	private LoginDialog loginDialog;

	/**
	 * The body is empty and does not call super, so the back button does not close this activity.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = LoginActivity.this;
		// requestWindowFeature must run before any content is set. No layout is set here, and the
		// dialog is built but only shown when a result asks for it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 初始化
		loginDialog = new LoginDialog(mActivity);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1000 is handled. stopDialog runs before the branch, so the loading
		// indicator is gone whether login proceeds or the dialog is shown again.
		if (requestCode == 1000) {
			String action = data.getStringExtra("action");
			LoadingDialog.stopDialog();
			if (action.equals("onComplete")) {
				thirdPartyLogin(requestCode, resultCode, data);
			} else {
				loginDialog.showDialog(mActivity);
			}
		}

	}

	private void thirdPartyLogin(int requestCode, int resultCode,
			final Intent data) {
		// Results other than RESULT_OK do nothing more here, since onActivityResult has already
		// stopped the loading dialog.
		if (resultCode == RESULT_OK) {
			String action = data.getStringExtra("action");
			final String unionid = data.getStringExtra("unionid");
			final String uid = data.getStringExtra("uid");
			final String openid = data.getStringExtra("openid");
			final String iconurl = data.getStringExtra("iconurl");
			final String name = data.getStringExtra("name");
			final String username = data.getStringExtra("username");
			final String loginWay = data.getStringExtra("loginWay");
			try {
				// The uid path takes priority: when the action is "onComplete" and uid is
				// non-empty, loginWay is not consulted. The user name is "wx_" plus the
				// URL-encoded uid, and the password is the encoded uid. For example, uid "a b"
				// gives user "wx_a+b" and password "a+b".
				if ("onComplete".equals(action) && !TextUtils.isEmpty(uid)) {
					final String password = URLEncoder.encode(uid, "UTF-8");
					final String user = "wx_"
							+ URLEncoder.encode(uid, "UTF-8");

					LogUtils.E("---12312222222222222222222222222222222222222222222222222221231231312---"
							+ loginWay);
					if (action.equals("onComplete")) {

						// The raw uid is also sent as its own argument, together with openid,
						// unionid, the display name and the icon URL.
						HttpModel.login(mActivity, "wx_"
								+ URLEncoder.encode(uid, "UTF-8"),
								URLEncoder.encode(uid, "UTF-8"),
								Constants.REGISTER_WEIXIN, uid, openid, unionid, name,
								iconurl, "", new CodeDataResult() {
									@Override
									public void onSuccess(String response) {
										try {
											JSONObject object = new JSONObject(
													response);
											// 解析用户相关东西
											String cook = object
													.getString("cookies");
											// The "cookies" field is itself a JSON array string,
											// parsed into CookiesInfo objects. getString throws
											// JSONException if a field is missing, and that lands
											// in the catch below.
											List<CookiesInfo> list = JsonUtils
													.jsonToList(cook,
															CookiesInfo.class);
											String cookies = "";
											// Each cookie is appended as "name=value;&", so
											// cookies a=1 and b=2 give "a=1;&b=2;&". A cookie
											// whose name contains SDK_COOKIES_AUTH is also stored
											// as the session id, and if several match, the last
											// one wins.
											for (CookiesInfo info : list) {
												if (info.getName().contains(Constants.SDK_COOKIES_AUTH)) {
													SPModel.setSessionId(
															mActivity,
															info.getValue());
												}
												cookies = cookies + info.getName()
														+ "=" + info.getValue()
														+ ";&";
											}
											SPModel.setCookies(mActivity,
													cookies);
											String userInfo = object
													.getString("userInfo");
											JSONObject userInfoObj = new JSONObject(
													userInfo);
											String uid = userInfoObj
													.getString("uid");
											String realName = userInfoObj
													.getString("realName");
											String idCard = userInfoObj
													.getString("idCard");
											String age = userInfoObj.getString("age");
											String phone = userInfoObj
													.getString("telphone");

											SPModel.setUid(mActivity, uid);
											SPModel.setUserName(mActivity, user);
											SPModel.setPassword(mActivity,
													password);
											SPModel.setLoginStatus(mActivity,
													true);
											SPModel.setThirdLogin(mActivity,
													true);
											SPModel.setLoginUser(mActivity,
													user, password);
											// The per-user values below are keyed by
											// SPModel.getUserName, which is read after setUserName
											// above. Moving them ahead of that call could store
											// them under a different key. The phone-binding and
											// authentication flags become true only when phone or
											// idCard is non-empty.
											if (TextUtils.isEmpty(phone)) {
												SPModel.setBindingPhone(
														mActivity,
														false,
														SPModel.getUserName(mActivity));
											} else {
												SPModel.setBindingPhone(
														mActivity,
														true,
														SPModel.getUserName(mActivity));
											}

											if (TextUtils.isEmpty(idCard)) {
												SPModel.setAuthentication(
														mActivity,
														false,
														SPModel.getUserName(mActivity));
											} else {
												SPModel.setAuthentication(
														mActivity,
														true,
														SPModel.getUserName(mActivity));
											}

											SPModel.setRealName(mActivity,
													realName,
													SPModel.getUserName(mActivity));
											SPModel.setIDCard(mActivity,
													idCard,
													SPModel.getUserName(mActivity));
											SPModel.setAge(mActivity, age,
													SPModel.getUserName(mActivity));
											// This runs only after every value is stored: it shows
											// the subsidiary view, sets isInit, shows the success
											// toast and finishes.
											SdkCenter.getInstance()
													.showSubsidiaryView();
											SdkCenter.getInstance().isInit = true;
											ToastUtils
													.showShortToast(
															mActivity,
															ResourceUtils
																	.getStringByString(
																			mActivity,
																			"yyj_sdk_login_success"));
											mActivity.finish();
										} catch (JSONException e) {
											// On a parse failure the activity finishes before the
											// listener is told. The stopDialog after the try runs
											// on both success and failure.
											e.printStackTrace();
											mActivity.finish();
											SdkCenter
													.getInstance()
													.getLoginListener()
													.onError(
															String.valueOf(e));
										}
										LoadingDialog.stopDialog();
									}

									@Override
									public void onError(int stateCode,
											String msg, Exception e) {
										// On a server or network error, the listener gets the
										// message, the user sees it as a toast, and the activity
										// closes.
										SdkCenter.getInstance()
												.getLoginListener()
												.onError(msg);
										ToastUtils.showShortToast(mActivity,
												msg);
										LoadingDialog.stopDialog();
										mActivity.finish();
									}
								});

					}

				} else if ("onComplete".equals(action) && loginWay.equals(Constants.REGISTER_AuthLogin)) { // 授权登录

					// This auth-login path is reached when uid is empty and loginWay equals
					// REGISTER_AuthLogin. An empty username stops with a toast before any request
					// is made. Otherwise only the username and the login type are sent.
					if (action.equals("onComplete")) {
						LogUtils.E("---234---" + username);
						if (username.equals("")) {
							ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,
															"yyj_sdk_app_no_login"));
							mActivity.finish();
							return;
						}
						HttpModel.login(mActivity,username,
								"", Constants.REGISTER_AuthLogin, "", "", "", "", "", "",
								new CodeDataResult() {
									@Override
									public void onSuccess(String response) {
										try {
											JSONObject object = new JSONObject(
													response);
											// 解析用户相关东西
											String cook = object
													.getString("cookies");
											List<CookiesInfo> list = JsonUtils
													.jsonToList(cook,
															CookiesInfo.class);
											String cookies = "";
											for (CookiesInfo info : list) {
												if (info.getName().contains(Constants.SDK_COOKIES_AUTH)) {
													SPModel.setSessionId(
															mActivity,
															info.getValue());
												}
												cookies = cookies + info.getName()
														+ "=" + info.getValue()
														+ ";&";
											}
											SPModel.setCookies(mActivity,
													cookies);
											String userInfo = object
													.getString("userInfo");
											JSONObject userInfoObj = new JSONObject(
													userInfo);
											String uid = userInfoObj
													.getString("uid");
											String realName = userInfoObj
													.getString("realName");
											String idCard = userInfoObj
													.getString("idCard");
											String age = userInfoObj.getString("age");
											String phone = userInfoObj
													.getString("telphone");

											SPModel.setUid(mActivity, uid);
											// Unlike the uid path, this path stores the raw
											// username, a fixed password string, and the login
											// type REGISTER_AuthLogin. The remaining stores match
											// the uid path.
											SPModel.setUserName(mActivity, username);
											SPModel.setPassword(mActivity,
													"123456");
											SPModel.setLoginStatus(mActivity,
													true);
											SPModel.setThirdLogin(mActivity,
													true);
											SPModel.setLoginUser(mActivity,
													username, "123456");

											SPModel.setLoginType(mActivity,
													Constants.REGISTER_AuthLogin);
											if (TextUtils.isEmpty(phone)) {
												SPModel.setBindingPhone(
														mActivity,
														false,
														SPModel.getUserName(mActivity));
											} else {
												SPModel.setBindingPhone(
														mActivity,
														true,
														SPModel.getUserName(mActivity));
											}

											if (TextUtils.isEmpty(idCard)) {
												SPModel.setAuthentication(
														mActivity,
														false,
														SPModel.getUserName(mActivity));
											} else {
												SPModel.setAuthentication(
														mActivity,
														true,
														SPModel.getUserName(mActivity));
											}

											SPModel.setRealName(mActivity,
													realName,
													SPModel.getUserName(mActivity));
											SPModel.setIDCard(mActivity,
													idCard,
													SPModel.getUserName(mActivity));
											SPModel.setAge(mActivity, age,
													SPModel.getUserName(mActivity));
											SdkCenter.getInstance()
													.showSubsidiaryView();
											SdkCenter.getInstance().isInit = true;
											ToastUtils
													.showShortToast(
															mActivity,
															ResourceUtils
																	.getStringByString(
																			mActivity,
																			"yyj_sdk_login_success"));
											mActivity.finish();
										} catch (JSONException e) {
											e.printStackTrace();
											mActivity.finish();
											SdkCenter
													.getInstance()
													.getLoginListener()
													.onError(String.valueOf(e));
										}
										LoadingDialog.stopDialog();
									}

									@Override
									public void onError(int stateCode,
											String msg, Exception e) {
										SdkCenter.getInstance()
												.getLoginListener()
												.onError(msg);
										ToastUtils.showShortToast(mActivity,
												msg);
										LoadingDialog.stopDialog();
										mActivity.finish();
									}
								});
					}
				}else {
					// Any other OK result closes the activity without a request. That covers an
					// action other than "onComplete", or neither a uid nor the auth login way.
					LoadingDialog.stopDialog();
					mActivity.finish();
				}
			} catch (UnsupportedEncodingException e) {
				// URLEncoder.encode declares this exception, but every Java platform must support
				// UTF-8, so it is not expected here.
				e.printStackTrace();
			}
			LogUtils.D("thirdPartyLogin onComplete");
		}
	}
}
