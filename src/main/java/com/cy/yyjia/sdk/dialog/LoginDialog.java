/*
 * Shows the SDK's login dialog, where a player can log in with an account and password, with a
 * phone number and SMS code, by quick account registration, or by handing off to a separate
 * mediator app. The constructor may log in at once from stored credentials before the dialog is
 * shown. initView binds views by resource name and wires their listeners, and onActivityCreated
 * fills fields and the saved-account list from SPModel. Both password and phone logins go through
 * HttpModel.login: on success the cookies, session id and profile are stored and the host activity
 * finishes two seconds later; on failure the stored session is cleared.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.adapter.AreaAdapter;
import com.cy.yyjia.sdk.adapter.SpinnerListAdapter;
import com.cy.yyjia.sdk.bean.CookiesInfo;
import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.HttpResultModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.JsonUtils;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.MD5Util;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;
import com.cy.yyjia.sdk.view.CyProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for most of its own views itself; the agreement boxes, policy links and send,
 * register and phone-login buttons get their own anonymous listeners in initView instead.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener {

    private static Dialog mDialog;
    /**
     * The account fields belong to the account-login panel, etTel and telPassword to the
     * phone-login panel.
     */
    private EditText etAccount,etTel, etPassword,telPassword; // 账号，密码,手机号
    private ImageView ivAccountList ,ivShowPassword, ivAgree,ivAutoLogin, ivAgree1,ivReadAgreement2;// 账号列表，密码可见切换，用户协议
    private Button tvForgetPassword,btnSendCode,btnRegister,btnAcountRegister,
            btnAppLogin; // 忘记密码，注册
    private TextView tvForgetPassword1; // 忘记密码
    private TextView tvRegisterNow,tvRegisterNow1; // 立即注册
    private TextView tvAgreement,tvAgreement1; // 用户协议
    private TextView tvPrivacy,tvPrivacy1; // 隐私政策
    /**
     * The tourist, WeChat and QQ entries are shown from initView when the config lists a matching
     * login type.
     */
    private LinearLayout llTouristLogin, llWXLogin, llQQLogin,llWeiboLogin; // 游客、微信、QQ、微博登录
    /**
     * Replaced on each login attempt; the error handlers dismiss whichever instance is current.
     */
    private LoginLoadingDialog loginLoadingDialog;
    private ListView lvAccountList;
    private TextView tvChangeTelLogin,tvChangeTelLogin1,tvChangeQukCommonRegister,tvChangeQukCommonRegister1,
            tvChangeAcountLogin,tvChangeAcountLogin1,otherLogin;
    private LinearLayout telLogin,acountLogin,qukCommonRegister,
            appAutoLogin;
    /**
     * Saved user names followed by one final "clear record" entry, so the last index never names a
     * user.
     */
    private List<String> loginUserList;
    /**
     * Written only by onKeyDown.
     */
    private long mLastPressTime = 0;
    /**
     * One agreement flag per panel: isChecked gates account login and WeChat login, isChecked1 the
     * phone login, and isChecked2 the quick account registration. All start unchecked.
     */
    private boolean isChecked = false,isChecked1 = false,isChecked2 = false;
    /**
     * Area codes from the SDK config; when null or empty a single default code string is shown
     * instead.
     */
    private List<MobileArea> areaList;
    private TextView tvAreaCode;
    private ListView listView;
    /**
     * Index of the chosen area code, starting at the first entry.
     */
    private int pos = 0;
    private EditText etUserName1,etPassword1,etIdentifyingCode;
    /**
     * Filled when the initSDK request in initView succeeds; its quick name becomes the suggested
     * user name.
     */
    private SdkInitInfo mSdkInitInfo;

    public LoginDialog() {

    }

    /**
     * mActivity must be set first, because login() and the SPModel lookups below all read it.
     */
    public LoginDialog(final Activity activity) {
        mActivity = activity;
        LogUtils.E("------"+!SPModel.isThirdLogin(mActivity));
        // Auto-login needs three things: a stored successful login, auto-login turned on, and a
        // last login that was either not third-party or was the mediator app authorisation type.
        // Any other state is reset to logged-out so the player has to log in by hand.
        if (SPModel.getLoginStatus(mActivity) && SPModel.getAutoLoginStatus(mActivity) &&
                (!SPModel.isThirdLogin(mActivity) || SPModel.getLoginType(mActivity).equals(Constants.REGISTER_AuthLogin))) {
            // 登录过，并且登录成功了，默认自动登录，则直接登录
            login(SPModel.getUserName(mActivity), SPModel.getPassword(mActivity));
        } else {
            SPModel.setLoginStatus(mActivity, false);
        }
        // Shown in both cases; a successful auto-login later dismisses it from the login callback.
        showDialog(activity);
    }

    /**
     * 安装 apk
     *
     * @param file apk 文件
     * @param pkname 当前应用包名，用于拼接 FileProvider 的 authority
     */
    private void installApk(File file, String pkname) {
        // Any failure, such as no installer matching the intent, is printed and dropped, so the
        // caller gets no sign that nothing was installed.
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the host package name plus a fixed suffix, for example
                // "com.example.game.cy.fileprovider", and has to match the provider declared in
                // the manifest.
                apkUri = CyProvider.getUriForFile(mActivity, pkname  + ".cy.fileprovider", file);
                //在AndroidManifest中的android:authorities值
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Every activity that can handle the install intent is granted read and write
                // access to the URI, so whichever installer the system picks is able to open the
                // file.
                List<ResolveInfo> resInfoList = mActivity.getPackageManager()
                        .queryIntentActivities(installIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageNameStr = resolveInfo.activityInfo.packageName;
                    mActivity.grantUriPermission(packageNameStr, apkUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                // Below N a plain file URI works, as long as the file itself is readable by other
                // apps (see the copy in thirdPartyLogin).
                apkUri = Uri.fromFile(file);
            }
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mActivity.startActivity(installIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 登录
    private void login(final String userName, final String password) {
        // 账号检查
        String message = Utils.checkUserName(mActivity, userName);
        // A non-empty message from the user-name check means the name was rejected; that message
        // is what the toast shows.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(mActivity,message);
            return;
        }
        // 密码检查
        if (!Utils.validatePass(password)) {
            ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"yyj_sdk_password_input_tip"));
            return;
        }
        // Two dialogs are opened: a generic spinner and a LoginLoadingDialog showing the user
        // name, which offers to switch account while the request is running.
        LoadingDialog.startDialog(mActivity);
        loginLoadingDialog = new LoginLoadingDialog(userName);
        // Switching account tears everything down: the spinner and this dialog are closed, the
        // host activity is finished, and the SDK logs out. The success callback below checks
        // isFinishing() to notice this.
        loginLoadingDialog.setSwitchAccountListener(new LoginLoadingDialog.SwitchAccountListener() {
            @Override
            public void switchAccount() {
                LoadingDialog.stopDialog();
                dismissDialog();
                mActivity.finish();
                SdkManager.getInstance().logout();
            }
        });
        loginLoadingDialog.showDialog(mActivity);
        // Keeps the stored type only when it is the mediator app authorisation type; any other
        // stored type is sent as a plain account login.
        String type = SPModel.getLoginType(mActivity);
        if (!type.equals(Constants.REGISTER_AuthLogin)){
            type = Constants.ACCOUNT;
        }
        LogUtils.E("---12312222222222222222222222222222222222222222222222222221231231312---");
        // The four empty strings and the final one fill the parameters that only the phone and
        // third-party logins use; the phone login below passes its SMS code in the last one.
        HttpModel.login(mActivity, userName, password, type, "", "","",
                "","","", new CodeDataResult() {
                    @Override
                    public void onError(int code, String result, Exception e) {
                        // The listener hears about the failure before any local cleanup starts.
                        SdkCenter.getInstance().getLoginListener().onError(result);
                        ToastUtils.showShortToast(mActivity, result);
                        LoadingDialog.stopDialog();
                        loginLoadingDialog.dismissDialog();
                        // Any trace of a session is wiped, in the browser cookie store and in
                        // preferences alike, and isInit is set to false, so nothing else in the
                        // SDK treats the player as logged in.
                        Utils.removeAllCookie(mActivity);
                        SPModel.setLoginStatus(mActivity, false);
                        SdkManager.getInstance().hideFloatView(mActivity);
                        SPModel.setCookies(mActivity,"");
                        SPModel.setSessionId(mActivity,"");
                        SdkCenter.getInstance().isInit = false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        LoadingDialog.stopDialog();
                        // the player switched account while this login was on its way
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        try {
                            LogUtils.E("---login---");
                            JSONObject jsonObject = new JSONObject(result);
                            // Every cookie is joined as name=value followed by ";&". For example,
                            // cookies a=1 and b=2 give "a=1;&b=2;&". When more than one name
                            // contains the auth marker, the last one becomes the session id.
                            List<CookiesInfo> cookiesInfoList = JsonUtils.jsonToList(jsonObject.getString("cookies"),
                                    CookiesInfo.class);
                            String mCookies = "";
                            for (CookiesInfo info : cookiesInfoList){
                                if (info.getName().contains(Constants.SDK_COOKIES_AUTH)){
                                    SPModel.setSessionId(mActivity,info.getValue());
                                }
                                mCookies = mCookies + info.getName() + "=" + info.getValue() + ";&";
                            }
                            SPModel.setCookies(mActivity,mCookies);

                            // getString throws JSONException when a key is missing, and that jumps
                            // to the catch below, which finishes the activity without storing the
                            // remaining fields.
                            String userResult = jsonObject.getString("userInfo");
                            final JSONObject userInfo = new JSONObject(userResult);
                            String uid = userInfo.getString("uid");
                            String realName = userInfo.getString("realName");
                            String idCard  = userInfo.getString("idCard");
                            String age  = userInfo.getString("age");
                            String telphone  = userInfo.getString("telphone");
                            // Shadows the userName parameter; from here on the name is the one the
                            // server returned, which may differ from the one typed.
                            String userName  = userInfo.getString("userName");

                            SPModel.setUid(mActivity,uid);
                            SPModel.setUserName(mActivity, userName);
                            // The password stored is the one the player entered, since the
                            // response does not contain one. It is stored again, with the user
                            // name, in the saved-account list.
                            SPModel.setPassword(mActivity, password);
                            SPModel.setLoginStatus(mActivity, true);
                            SPModel.setThirdLogin(mActivity,false);
                            SPModel.setLoginUser(mActivity,userName,password);

                            // An empty telphone means no phone is bound; these flags, like the
                            // real-name fields below, are stored under the server's user name.
                            if (TextUtils.isEmpty(telphone)){
                                SPModel.setBindingPhone(mActivity,false,SPModel.getUserName(mActivity));
                            }else {
                                SPModel.setBindingPhone(mActivity,true,SPModel.getUserName(mActivity));
                            }

                            if (TextUtils.isEmpty(idCard)){
                                SPModel.setAuthentication(mActivity,false,SPModel.getUserName(mActivity));
                            }else {
                                SPModel.setAuthentication(mActivity,true,SPModel.getUserName(mActivity));
                            }

                            SPModel.setRealName(mActivity, realName,SPModel.getUserName(mActivity));
                            SPModel.setIDCard(mActivity, idCard,SPModel.getUserName(mActivity));
                            SPModel.setAge(mActivity, age,SPModel.getUserName(mActivity));
                            // The other SDK parts read this flag to tell whether a session is
                            // live.
                            SdkCenter.getInstance().isInit = true;

                            // The dialog is closed at once, but the activity stays until the
                            // two-second delay ends, which leaves the LoginLoadingDialog on screen
                            // for that time.
                            dismissDialog();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // the player switched account in the meantime
                                    if (mActivity.isFinishing()) {
                                        return;
                                    }
                                    dismissDialog();
                                    mActivity.finish();
                                    // Shows the SDK's extra view over the game once login is done.
                                    SdkCenter.getInstance().showSubsidiaryView();
                                }
                            }, 2000);
                        } catch (JSONException e) {
                            // A malformed response is reported to the login listener with the
                            // exception text, after the dialog and activity are closed.
                            e.printStackTrace();
                            dismissDialog();
                            mActivity.finish();
                            SdkCenter.getInstance().getLoginListener().onError(e.toString());
                        }
                    }
                });
    }

    /**
     * Hands login off to an external app. The mediator app authorisation type goes to the mediator
     * app's LoginActivity; every other type goes to the mediator SDK package's MainActivity, and
     * that package is installed from a bundled apk when it is missing.
     */
    private void thirdPartyLogin(String type){
        // Closes any spinner left from earlier before starting a new handoff.
        LoadingDialog.stopDialog();
        if (type.equals(Constants.REGISTER_AuthLogin)){
            if (Utils.isInstallApp(mActivity, Config.MEDIATOR_APP_PACKAGE_NAME)){
                String mClass = Config.MEDIATOR_APP_PACKAGE_NAME+".LoginActivity";
                ComponentName cmp = new ComponentName(Config.MEDIATOR_APP_PACKAGE_NAME,mClass);
                Intent intent = new Intent();
                intent.setComponent(cmp);
                // The target activity gets an MD5 digest in the sign extra and the requested login
                // type in the way extra.
                intent.putExtra("sign", MD5Util.toMD5("YOUR_MEDIATOR_APP_KEY"));
                intent.putExtra("way", type);
                LoadingDialog.startDialog(mActivity);

                // Request code 1000 tags the reply when it comes back to the host activity; this
                // dialog is closed right after starting it, while the spinner stays up.
                mActivity.startActivityForResult(intent, 1000);
                dismissDialog();
            }else {
                ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"yyj_sdk_app_installApp"));
            }
        }else {
            // Every type except the mediator app authorisation, including WeChat, uses the
            // mediator SDK package.
            if (Utils.isInstallApp(mActivity, Config.MEDIATOR_SDK_PACKAGE_NAME)){
                String mClass = Config.MEDIATOR_SDK_PACKAGE_NAME+".MainActivity";
                ComponentName cmp = new ComponentName(Config.MEDIATOR_SDK_PACKAGE_NAME,mClass);
                Intent intent = new Intent();
                intent.setComponent(cmp);
                intent.putExtra("sign", MD5Util.toMD5("YOUR_MEDIATOR_SDK_KEY"));
                intent.putExtra("way", type);
                LoadingDialog.startDialog(mActivity);
                LogUtils.E("---123456789---"+intent);
                mActivity.startActivityForResult(intent, 1000);
                dismissDialog();
            }else {
                // copy the bundled .apk from assets into the app's files dir for installing
                // both streams are closed whether the copy works or not, and a failed copy
                // installs nothing
                try (InputStream in = mActivity.getClass().getResourceAsStream("/assets/MediatorSDK.apk");
                     FileOutputStream fout = mActivity.openFileOutput("MediatorSDK.apk",
                             android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                                     ? Context.MODE_PRIVATE : Context.MODE_WORLD_READABLE)) {
                    int c;
                    byte[] buffer = new byte[1024];
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream; each
                    // write uses only the c bytes actually read.
                    while ((c = in.read(buffer)) != -1) {
                        fout.write(buffer, 0, c);
                    }
                    fout.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // openFileOutput writes into getFilesDir(), so this path names the file just
                // written.
                File toInstall = new File(mActivity.getFilesDir().getPath() + "/MediatorSDK.apk");
                installApk(toInstall, mActivity.getPackageName());
            }
        }
    }

    /**
     * Picks the external app files directory when external storage is mounted or built in, and the
     * internal files directory otherwise.
     */
    public String getFilesPath(Context context){
        String cachePath ;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()){
            cachePath = context.getExternalFilesDir(null).getPath();
        }else{
            cachePath = context.getFilesDir().getPath() ;
        }

        return cachePath;
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_login";
    }

    @Override
    protected void initView(View contentView) {
        // The returned path is not kept.
        getFilesPath(mActivity);
        // Every view id is resolved at runtime by its resource name through ResourceUtils, so the
        // layout's ids have to match these strings exactly.
        etAccount = contentView.findViewById(ResourceUtils.getIdById(mActivity,"et_account")); // 账号
        ivAccountList = contentView.findViewById(ResourceUtils.getIdById(mActivity,"iv_account_list")); // 账号列表
        etPassword = contentView.findViewById(ResourceUtils.getIdById(mActivity,"et_password")); // 密码
        // Focus is requested twice, and the phone-password request comes last, so it wins.
        etPassword.requestFocus();
        telPassword = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tel_password")); // 密码
        telPassword.requestFocus();
        ivShowPassword = contentView.findViewById(ResourceUtils.getIdById(mActivity,"iv_show_password")); // 密码可见
        Button btnLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity,"btn_login")); // 登录
        tvForgetPassword = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_forget_password")); // 忘记密码
        tvRegisterNow = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_register_now")); // 立即注册
        ivAutoLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity,"iv_auto_login")); // 自动登录
        llTouristLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity,"ll_tourist_login")); // 游客登录(试玩)
        llWXLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity,"ll_wx_login"));// 微信登录
        llQQLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity,"ll_qq_login"));  // QQ登录
        llWeiboLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity,"ll_sina_login"));// 微博登录
        lvAccountList = contentView.findViewById(ResourceUtils.getIdById(mActivity,"lv_account_list")); // 账号列表
        ivAgree = contentView.findViewById(ResourceUtils.getIdById(mActivity,"iv_read_agreement")); // 阅读并同意
        tvAgreement = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_useragreement")); // 用户协议
        tvPrivacy = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_privacy")); // 隐私政策
        tvChangeTelLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_change_tel_login")); // 切换手机登录
        tvChangeTelLogin1 = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_change_tel_login1")); // 切换手机登录
        tvChangeQukCommonRegister = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_change_quk_common_register")); // 切换快速注册
        tvChangeQukCommonRegister1 = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_change_quk_common_register1")); // 切换快速注册
        tvChangeAcountLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_change_acount_login")); // 切换账号登录
        tvChangeAcountLogin1 = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_change_acount_login1")); // 切换账号登录
        telLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tel_login")); // 手机号登录
        acountLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity,"acount_login")); // 账号登录
        qukCommonRegister = contentView.findViewById(ResourceUtils.getIdById(mActivity,"quk_common_register")); // 快速注册
        btnSendCode = contentView.findViewById(ResourceUtils.getIdById(mActivity,"btn_send_code")); // 发送验证码
        etTel = contentView.findViewById(ResourceUtils.getIdById(mActivity,"et_tel")); // 手机号
        tvAreaCode = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_area")); // 手机区号
        listView = contentView.findViewById(ResourceUtils.getIdById(mActivity,"lv_area_list")); // 手机区号
        // Read from the SDK config, which has to be loaded before this dialog opens, since
        // getConfigInfo() is dereferenced here without a check.
        areaList = SdkManager.getInstance().getConfigInfo().getMobileAreaList();
        ivAgree1 = contentView.findViewById(ResourceUtils.getIdById(mActivity,"iv_read_agreement1")); // 阅读并同意
        ivReadAgreement2 = contentView.findViewById(ResourceUtils.getIdById(mActivity,"iv_read_agreement2")); // 阅读并同意
        tvAgreement1 = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_useragreement1")); // 用户协议
        tvPrivacy1 = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_privacy1")); // 隐私政策
        btnRegister = contentView.findViewById(ResourceUtils.getIdById(mActivity,"btn_register")); // 注册
        etIdentifyingCode = contentView.findViewById(ResourceUtils.getIdById(mActivity,"et_identifying_code")); // 验证码
        tvRegisterNow1 = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_register_now1")); // 立即注册
        tvForgetPassword1 = contentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_forget_password1")); // 忘记密码
        etUserName1 = contentView.findViewById(ResourceUtils.getIdById(mActivity,"et_user_name1")); // 用户名
        etPassword1 = contentView.findViewById(ResourceUtils.getIdById(mActivity,"et_password1")); // 密码
        btnAppLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity,"btn_app_login")); // App授权登录
        otherLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity,"other_login")); // 其他方式登录
        appAutoLogin = contentView.findViewById(ResourceUtils.getIdById(mActivity,"app_auto_login")); // 一键登录
        btnAcountRegister = contentView.findViewById(ResourceUtils.getIdById(mActivity,"btn_acount_register")); // 账号注册

        // With at least one area, the first code is shown with a plus sign, for example "+86".
        // Picking an item from the list updates the label and pos and hides the list again.
        if (areaList != null && areaList.size() > 0){
            tvAreaCode.setText("+"+areaList.get(pos).getCode());
            listView.setAdapter(new AreaAdapter(mActivity,areaList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    tvAreaCode.setText("+"+areaList.get(position).getCode());
                    pos = position;
                    listView.setVisibility(View.GONE);
                }
            });
        }else {
            tvAreaCode.setText("+" + ResourceUtils.getStringByString(mActivity,"yyj_sdk_phone_code_86"));
        }

        btnLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvRegisterNow.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        llTouristLogin.setOnClickListener(this);
        llWXLogin.setOnClickListener(this);
        llQQLogin.setOnClickListener(this);
        llWeiboLogin.setOnClickListener(this);
        ivAccountList.setOnClickListener(this);
        ivAutoLogin.setOnClickListener(this);
        tvChangeTelLogin.setOnClickListener(this);
        tvChangeTelLogin1.setOnClickListener(this);
        tvChangeAcountLogin.setOnClickListener(this);
        tvChangeAcountLogin1.setOnClickListener(this);
        tvChangeQukCommonRegister.setOnClickListener(this);
        tvChangeQukCommonRegister1.setOnClickListener(this);
        tvRegisterNow1.setOnClickListener(this);
        tvForgetPassword1.setOnClickListener(this);
        btnAppLogin.setOnClickListener(this);
        otherLogin.setOnClickListener(this);
        appAutoLogin.setOnClickListener(this);
        btnAcountRegister.setOnClickListener(this);

        // Goes through the login types the server has enabled. Each match stores the server's
        // spelling in the shared static fields of Constants, which keep their values after this
        // dialog closes, and reveals the matching entry. The comparison ignores case.
        if (SdkManager.getInstance().getConfigInfo().getLoginTypeList() != null) {
            for (int i = 0;i<SdkManager.getInstance().getConfigInfo().getLoginTypeList().size();i++){
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase(Constants.PHONE)){
                    // These static flags enable phone and account registration elsewhere in the
                    // SDK; they are only ever set to true here, never back to false.
                    Constants.REGISTER_PHONE = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                    Constants.isCanPhoneRegister = true;
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase(Constants.ACCOUNT)){
                    Constants.REGISTER_ACCOUNT = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                    Constants.isCanAccountRegister = true;
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase(Constants.TRY)){
                    Constants.REGISTER_TRY = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                    llTouristLogin.setVisibility(View.VISIBLE);
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase(Constants.WEIXIN)){
                    Constants.REGISTER_WEIXIN = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                    llWXLogin.setVisibility(View.VISIBLE);
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType().equalsIgnoreCase("qq")){
                    Constants.REGISTER_QQ = SdkManager.getInstance().getConfigInfo().getLoginTypeList().get(i).getType();
                    llQQLogin.setVisibility(View.VISIBLE);
                }
                llQQLogin.setVisibility(View.GONE);
                tvRegisterNow.setVisibility(View.VISIBLE);
            }
        }

        // Each agreement box flips its own flag and swaps its icon between checked and unchecked.
        // The flags are checked only when the matching action button is pressed.
        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isChecked){
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity,"yyj_sdk_ic_uncheck"));
                    isChecked = false;
                }else {
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity,"yyj_sdk_ic_check"));
                    isChecked = true;
                }
            }
        });

        ivAgree1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isChecked1){
                    ivAgree1.setImageResource(ResourceUtils.getIdByDrawable(mActivity,"yyj_sdk_ic_uncheck"));
                    isChecked1 = false;
                }else {
                    ivAgree1.setImageResource(ResourceUtils.getIdByDrawable(mActivity,"yyj_sdk_ic_check"));
                    isChecked1 = true;
                }
            }
        });

        ivReadAgreement2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isChecked2){
                    ivReadAgreement2.setImageResource(ResourceUtils.getIdByDrawable(mActivity,"yyj_sdk_ic_uncheck"));
                    isChecked2 = false;
                }else {
                    ivReadAgreement2.setImageResource(ResourceUtils.getIdByDrawable(mActivity,"yyj_sdk_ic_check"));
                    isChecked2 = true;
                }
            }
        });

        // The agreement and privacy links on both panels open the same WebView activity, passing
        // the title and the URL from the SDK config.
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity,"yyj_sdk_useragreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreement());
                mActivity.startActivity(intent);
            }
        });

        tvAgreement1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity,"yyj_sdk_useragreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreement());
                mActivity.startActivity(intent);
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity,"yyj_sdk_privacy"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getPrivacyPolicy());
                mActivity.startActivity(intent);
            }
        });

        tvPrivacy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity,"yyj_sdk_privacy"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getPrivacyPolicy());
                mActivity.startActivity(intent);
            }
        });

        if (SdkManager.getInstance().getConfigInfo() != null&&
                SdkManager.getInstance().getConfigInfo().getQuickRes() != null){
            if (SdkManager.getInstance().getConfigInfo().getQuickRes().equals("yes")){

            }
        }
        // An empty phone number stops here before the loading spinner or the countdown start.
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etTel.getText().toString())){
                    ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"yyj_sdk_phone_is_empty"));
                    return;
                }
                LoadingDialog.startDialog(mActivity);
                // The countdown starts before the request returns, which disables the button at
                // once so a second tap cannot send a second code.
                countDownTimer.start();
                HttpModel.sendPhoneCode(
                        mActivity, tvAreaCode.getText().toString().replace("+",""),
                        etTel.getText().toString(), Constants.CODE, new CodeMsgResult() {
                            @Override
                            public void onError(int code, String result, Exception e) {
                                ToastUtils.showShortToast(mActivity, result);
                                LoadingDialog.stopDialog();
                                // No code was sent, so the button may send again at once.
                                countDownTimer.cancel();
                                countDownTimer.onFinish();
                            }

                            @Override
                            public void onSuccess(String result) {
                                ToastUtils.showShortToast(mActivity, result);
                                LoadingDialog.stopDialog();
                            }
                        });
            }
        });

        // Quick registration: needs a non-empty user name, a password that passes validatePass and
        // the third agreement box. After that it registers and logs in straight away with the same
        // credentials.
        btnAcountRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etUserName1.getText().toString())){
                    ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"yyj_sdk_user_name_is_empty"));
                    return;
                }
                if (!Utils.validatePass(etPassword1.getText().toString())){
                    ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"yyj_sdk_password_input_tip"));
                    return;
                }
                if (!isChecked2){
                    ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"yyj_sdk_please_consent_to_registration_agreement"));
                    return;
                }

                // Registered with the REGISTER_TRY type, whose value initView takes from the
                // config when the server lists it.
                HttpModel.register(mActivity, etUserName1.getText().toString(), etPassword1.getText().toString(), "",  Constants.REGISTER_TRY, "", "", new CodeDataResult() {
                    @Override
                    public void onError(int code, String result, Exception e) {
                        LoadingDialog.stopDialog();
                        ToastUtils.showShortToast(mActivity, result);
                    }

                    @Override
                    public void onSuccess(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            LogUtils.E("---12312222222222222222222222222222222222222222222222222221231231312---"+jsonObject);
                            String userResult = jsonObject.getString("userInfo");
                            JSONObject userInfo = new JSONObject(userResult);
                            String userName  = userInfo.getString("userName");
                            // The server's version of the user name is what gets stored and used
                            // for login, together with the password that was typed.
                            SPModel.setUserName(mActivity, userName);
                            SPModel.setPassword(mActivity, etPassword1.getText().toString());
                            ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"yyj_sdk_register_success"));
                            // Copies the new credentials into the account panel first, so that
                            // login() reads the same password that was just stored.
                            etAccount.setText(userName);
                            etPassword.setText(etPassword1.getText().toString());
                            login(userName, etPassword.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Phone login: requires a number, an SMS code, a valid password and the second agreement
        // box, checked in that order.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etTel.getText().toString())){
                    ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"yyj_sdk_phone_is_empty"));
                    return;
                }
                if (TextUtils.isEmpty(etIdentifyingCode.getText().toString())){
                    ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"yyj_sdk_identifying_code_is_empty"));
                    return;
                }
                // When the password is invalid, a random six-digit password is put in its place
                // and the tap ends, so the player must tap again to log in. nextInt(900000) gives
                // 0 to 899999, and adding 100000 moves that to 100000 to 999999, so the result
                // always has six digits.
                if (!Utils.validatePass(telPassword.getText().toString())){
                    // 密码不合法时自动生成 6 位数字密码
                    SecureRandom random = new SecureRandom();
                    int sixDigits = random.nextInt(900000) + 100000;
                    String tel_password = "" +sixDigits;
                    telPassword.setText(tel_password);
                    return;
                }
                if (!isChecked1){
                    ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"yyj_sdk_please_consent_to_registration_agreement"));
                    return;
                }
                LoadingDialog.startDialog(mActivity);
                // The switch-account listener here does not stop the generic spinner.
                loginLoadingDialog = new LoginLoadingDialog(etTel.getText().toString());
                loginLoadingDialog.setSwitchAccountListener(new LoginLoadingDialog.SwitchAccountListener() {
                    @Override
                    public void switchAccount() {
                        dismissDialog();
                        mActivity.finish();
                        SdkManager.getInstance().logout();
                    }
                });
                // Logs in as the phone type, with the phone number as the user name and the SMS
                // code in the last string slot.
                HttpModel.login(mActivity, etTel.getText().toString(), telPassword.getText().toString(), Constants.PHONE, "", "","",
                        "","",
                        etIdentifyingCode.getText().toString(), new CodeDataResult() {
                            @Override
                            public void onError(int code, String result, Exception e) {
                                SdkCenter.getInstance().getLoginListener().onError(result);
                                ToastUtils.showShortToast(mActivity, result);
                                LoadingDialog.stopDialog();
                                loginLoadingDialog.dismissDialog();
                                Utils.removeAllCookie(mActivity);
                                SPModel.setLoginStatus(mActivity, false);
                                SdkManager.getInstance().hideFloatView(mActivity);
                                SPModel.setCookies(mActivity,"");
                                SPModel.setSessionId(mActivity,"");
                                SdkCenter.getInstance().isInit = false;
                            }

                            @Override
                            public void onSuccess(String result) {
                                LoadingDialog.stopDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(result);

                                    List<CookiesInfo> cookiesInfoList = JsonUtils.jsonToList(jsonObject.getString("cookies"),
                                            CookiesInfo.class);
                                    String mCookies = "";
                                    for (CookiesInfo info : cookiesInfoList){
                                        if (info.getName().contains(Constants.SDK_COOKIES_AUTH)){
                                            SPModel.setSessionId(mActivity,info.getValue());
                                        }
                                        mCookies = mCookies + info.getName() + "=" + info.getValue() + ";&";
                                    }
                                    SPModel.setCookies(mActivity,mCookies);

                                    String userResult = jsonObject.getString("userInfo");
                                    final JSONObject userInfo = new JSONObject(userResult);
                                    String uid = userInfo.getString("uid");
                                    String realName = userInfo.getString("realName");
                                    String idCard  = userInfo.getString("idCard");
                                    String age  = userInfo.getString("age");
                                    String telphone  = userInfo.getString("telphone");
                                    String userName  = userInfo.getString("userName");

                                    SPModel.setUid(mActivity,uid);
                                    SPModel.setUserName(mActivity, userName);
                                    SPModel.setLoginStatus(mActivity, true);
                                    SPModel.setThirdLogin(mActivity,false);
                                    // The phone password is saved both as the main password and in
                                    // its own slot, and the phone number is saved too, so
                                    // onActivityCreated can fill the phone panel next time.
                                    SPModel.setPassword(mActivity,telPassword.getText().toString());
                                    SPModel.setTelPassword(mActivity,telPassword.getText().toString());
                                    SPModel.setLoginUser(mActivity,userName,telPassword.getText().toString());
                                    if (TextUtils.isEmpty(telphone)){
                                        SPModel.setBindingPhone(mActivity,false,SPModel.getUserName(mActivity));
                                    }else {
                                        SPModel.setBindingPhone(mActivity,true,SPModel.getUserName(mActivity));
                                    }
                                    SPModel.setTel(mActivity,telphone);

                                    if (TextUtils.isEmpty(idCard)){
                                        SPModel.setAuthentication(mActivity,false,SPModel.getUserName(mActivity));
                                    }else {
                                        SPModel.setAuthentication(mActivity,true,SPModel.getUserName(mActivity));
                                    }

                                    SPModel.setRealName(mActivity, realName,SPModel.getUserName(mActivity));
                                    SPModel.setIDCard(mActivity, idCard,SPModel.getUserName(mActivity));
                                    SPModel.setAge(mActivity, age,SPModel.getUserName(mActivity));
                                    SdkCenter.getInstance().isInit = true;

                                    dismissDialog();
                                    // After the two-second delay the activity finishes and the
                                    // extra view appears, the same as in the account login path.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissDialog();
                                            mActivity.finish();
                                            SdkCenter.getInstance().showSubsidiaryView();
                                        }
                                    }, 2000);
                                } catch (JSONException e) {
                                    // For a malformed response, the listener here hears of the
                                    // error before the activity finishes.
                                    e.printStackTrace();
                                    dismissDialog();
                                    SdkCenter.getInstance().getLoginListener().onError(e.toString());
                                    mActivity.finish();
                                }
                            }
                        });
            }
        });

        //编辑框的回车事件监听
        etTel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is handled, so the key is not counted twice. Returning
                // true uses up the event; any other key returns false and reaches the field as
                // usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // 隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        // Fetched on every showing, to suggest a quick-registration user name. A failure only
        // stops the spinner and leaves the field empty.
        HttpModel.initSDK(mActivity,new CodeDataResult() {
            @Override
            public void onError(int code, String result, Exception e) {
                LoadingDialog.stopDialog();
            }

            @Override
            public void onSuccess(String result) {
                LoadingDialog.stopDialog();
                mSdkInitInfo = HttpResultModel.parseSdkInitResult(result);
                String mQuickName = mSdkInitInfo.getBaseInfo().getQuickName();
                etUserName1.setText(mQuickName);
                // Puts the cursor after the suggested name so the player can add to it.
                etUserName1.setSelection(etUserName1.getText().length());
            }
        });
        // When the config asks for it, the quick-registration password is filled with a fixed
        // default; otherwise it starts empty. A null autoPass here throws.
        if ( SdkManager.getInstance().getConfigInfo().getAutoPass().equals("yes")){
            etPassword1.setText("123456");
        }else {
            etPassword1.setText("");
        }
    }

    /**
     * Created with the dialog object, but it only touches btnSendCode after start() is called from
     * the send-code click, and by then initView has bound the button. It runs for 60 seconds with
     * one tick per second.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down; 59400 ms left shows "59s". The button stays
            // disabled while the countdown runs.
            btnSendCode.setText((millisUntilFinished / 1000) + "s");
            btnSendCode.setEnabled(false);
        }
        @Override
        public void onFinish() {
            // Also called by hand from the send-code error handler, to enable the button again at
            // once.
            btnSendCode.setEnabled(true);
            btnSendCode.setText(ResourceUtils.getStringByString(mActivity,"yyj_sdk_get_code"));
        }
    };

    /**
     * activity 创建完成以后
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views exist by now, since initView has run, so the stored values can go into them.
        super.onActivityCreated(savedInstanceState);
        // Stored credentials are filled in only when the last login was not third-party, because a
        // third-party login keeps no usable account password.
        if (!TextUtils.isEmpty(SPModel.getUserName(mActivity))&&
                !SPModel.isThirdLogin(mActivity)){
            etAccount.setText(SPModel.getUserName(mActivity));
        }
        if (!TextUtils.isEmpty(SPModel.getPassword(mActivity))&&
                !SPModel.isThirdLogin(mActivity)){
            etPassword.setText(SPModel.getPassword(mActivity));
        }
        if (!TextUtils.isEmpty(SPModel.getTel(mActivity))&&
                !SPModel.isThirdLogin(mActivity)){
            etTel.setText(SPModel.getTel(mActivity));
        }
        if (!TextUtils.isEmpty(SPModel.getTelPassword(mActivity))&&
                !SPModel.isThirdLogin(mActivity)){
            telPassword.setText(SPModel.getTelPassword(mActivity));
        }
        // Built from the keys of the saved-account map, with one "clear record" entry added last.
        // For example, two saved users give a list of three, and position 2 is the clear entry.
        loginUserList = new ArrayList<>();
        final Map<String,Object> loginUserMap = SPModel.getLoginUserList(mActivity);
        for (Map.Entry<String, Object> item : loginUserMap.entrySet()) {
            loginUserList.add(item.getKey());
        }
        loginUserList.add(ResourceUtils.getStringByString(mActivity,"yyj_sdk_clear_record"));

        SpinnerListAdapter adapter = new SpinnerListAdapter(mActivity, loginUserList);
        lvAccountList.setAdapter(adapter);

        // Removing one entry deletes the saved user. When that user is the one in the account
        // field, the field and the stored current user name and password are cleared too, so
        // auto-login cannot use them.
        adapter.setDeleteListener(new SpinnerListAdapter.MyItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // loginUserMap stays a snapshot taken when the dialog opened, but names are looked
                // up in it by key, so removing list rows does not shift which password belongs to
                // which name.
                SPModel.removeUserByUserName(mActivity,loginUserList.get(pos));
                if (loginUserList.get(pos).equals(etAccount.getText().toString())){
                    etAccount.setText("");
                    etPassword.setText("");
                    SPModel.removeUserName(mActivity);
                    SPModel.removeUserPassword(mActivity);
                }
                loginUserList.remove(pos);
                adapter.notifyDataSetChanged();
                lvAccountList.setVisibility(View.GONE);
            }

        });

        lvAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The last row is the clear entry: it wipes every saved user and the current
                // credentials and empties the list, the clear entry included.
                if (position == loginUserList.size()-1) {
                    lvAccountList.setVisibility(View.GONE);
                    SPModel.removeAllUserName(mActivity);
                    SPModel.removeUserName(mActivity);
                    SPModel.removeUserPassword(mActivity);
                    etAccount.setText("");
                    etPassword.setText("");
                    loginUserList.clear();
                    adapter.notifyDataSetChanged();
                    lvAccountList.setVisibility(View.GONE);
                }else {
                    // Any other row logs in with that user's saved password, skipping the
                    // agreement check that the login button requires.
                    login(loginUserList.get(position), (String) loginUserMap.get(loginUserList.get(position)));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Resource ids are resolved by name at runtime and are not compile-time constants, so this
        // dispatch is an if-else chain and cannot be a switch.
        if (v.getId() == ResourceUtils.getIdById(mActivity,"btn_login")) { //  登录
            // Account login goes ahead only after the player has ticked the agreement box on the
            // account panel.
            if (!isChecked) {
                ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"yyj_sdk_please_consent_to_registration_agreement"));
                return;
            }
            login(etAccount.getText().toString(), etPassword.getText().toString());
        } else if (v.getId() == ResourceUtils.getIdById(mActivity,"tv_forget_password")) { //  忘记密码
            // 转到重置密码对话框
            new ResetPasswordDialog().showDialog(mActivity);
            dismissDialog();
        }else if (v.getId() == ResourceUtils.getIdById(mActivity,"tv_forget_password1")) { //  忘记密码
            // 转到重置密码对话框
            new ResetPasswordDialog().showDialog(mActivity);
            dismissDialog();
        } else if (v.getId() == ResourceUtils.getIdById(mActivity,"tv_register_now")) { //  立即注册
            new TelRegisterDialog().showDialog(mActivity);
            dismissDialog();
        }else if (v.getId() == ResourceUtils.getIdById(mActivity,"tv_register_now1")) { //  立即注册
            new TelRegisterDialog().showDialog(mActivity);
            dismissDialog();
        } else if (v.getId() == ResourceUtils.getIdById(mActivity,"iv_auto_login")) { // 自动登录
            // Flips the stored auto-login flag, which the constructor reads the next time the
            // dialog is built, and shows the new state in the icon.
            boolean isAutoLogin = SPModel.getAutoLoginStatus(mActivity);
            if (isAutoLogin) {
                ivAutoLogin.setImageResource(ResourceUtils.getIdByDrawable(mActivity,"yyj_sdk_ic_uncheck"));
            } else {
                ivAutoLogin.setImageResource(ResourceUtils.getIdByDrawable(mActivity,"yyj_sdk_ic_check"));
            }
            SPModel.setAutoLoginStatus(mActivity, !isAutoLogin);
        } else if (v.getId() == ResourceUtils.getIdById(mActivity,"iv_show_password")) { // 密码框可见切换
            // Visible only when the input type is exactly text plus password. Any other type,
            // including the visible-password one, goes to the hidden branch, so each tap switches
            // between the two.
            if (etPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                // 设置可见
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                ivShowPassword.setImageResource(ResourceUtils.getIdByDrawable(mActivity,"yyj_sdk_ic_show_password"));
            } else {
                // 设置不可见
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                ivShowPassword.setImageResource(ResourceUtils.getIdByDrawable(mActivity,"yyj_sdk_ic_hide_password"));
            }
        } else if (v.getId() == ResourceUtils.getIdById(mActivity,"ll_tourist_login")) { // 游客登录,注册
            new OneRegisterDialog().showDialog(mActivity);
            dismissDialog();
        } else if (v.getId() == ResourceUtils.getIdById(mActivity,"ll_wx_login")) { // 微信登录
            // WeChat login requires the same agreement box as account login.
            if (!isChecked) {
                ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"yyj_sdk_please_consent_to_registration_agreement"));
                return;
            }
            thirdPartyLogin(Constants.REGISTER_WEIXIN);
        } else if (v.getId() == ResourceUtils.getIdById(mActivity,"ll_qq_login")
                ||v.getId() == ResourceUtils.getIdById(mActivity,"ll_sina_login")) { // QQ登录,微博登录
            // QQ and Weibo taps do nothing.
            return;
        } else if (v.getId() == ResourceUtils.getIdById(mActivity,"iv_account_list")) { // 账号列表
            // 显示账号列表
            if (lvAccountList.getVisibility() == View.VISIBLE) {
                lvAccountList.setVisibility(View.GONE);
            } else {
                lvAccountList.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == ResourceUtils.getIdById(mActivity,"tv_change_acount_login1")) { // 转账号登录
            telLogin.setVisibility(View.GONE);
            acountLogin.setVisibility(View.VISIBLE);
            qukCommonRegister.setVisibility(View.GONE);
        }else if (v.getId() == ResourceUtils.getIdById(mActivity,"tv_change_acount_login")) { // 转账号登录
            telLogin.setVisibility(View.GONE);
            acountLogin.setVisibility(View.VISIBLE);
            qukCommonRegister.setVisibility(View.GONE);
        }else if (v.getId() == ResourceUtils.getIdById(mActivity,"tv_change_tel_login1")) { // 转手机号登录
            acountLogin.setVisibility(View.GONE);
            telLogin.setVisibility(View.VISIBLE);
            qukCommonRegister.setVisibility(View.GONE);
        }else if (v.getId() == ResourceUtils.getIdById(mActivity,"tv_change_tel_login")) { // 转手机号登录
            acountLogin.setVisibility(View.GONE);
            telLogin.setVisibility(View.VISIBLE);
            qukCommonRegister.setVisibility(View.GONE);
        } else if (v.getId() == ResourceUtils.getIdById(mActivity,"tv_change_quk_common_register")) { // 快速注册界面
            qukCommonRegister.setVisibility(View.VISIBLE);
            acountLogin.setVisibility(View.GONE);
            telLogin.setVisibility(View.GONE);
        } else if (v.getId() == ResourceUtils.getIdById(mActivity,"tv_change_quk_common_register1")) { // 快速注册界面
            qukCommonRegister.setVisibility(View.VISIBLE);
            acountLogin.setVisibility(View.GONE);
            telLogin.setVisibility(View.GONE);
        }else if (v.getId() == ResourceUtils.getIdById(mActivity,"btn_app_login")) {
            thirdPartyLogin(Constants.REGISTER_AuthLogin);
        } else if (v.getId() == ResourceUtils.getIdById(mActivity,"other_login")) {// 其他方式登录，转手机号登录
            qukCommonRegister.setVisibility(View.GONE);
            acountLogin.setVisibility(View.GONE);
            telLogin.setVisibility(View.VISIBLE);
            appAutoLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKeyDown() {
        super.onKeyDown();
        // The stored time changes only when more than 100 ms have passed since the last stored
        // press, so a quick burst of presses keeps the time of the first one.
        if ((System.currentTimeMillis() - mLastPressTime) > 100) {
            mLastPressTime = System.currentTimeMillis();
        }
    }
}
