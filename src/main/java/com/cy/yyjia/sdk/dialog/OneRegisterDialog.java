/*
 * Shows a one-key registration dialog. On creation it requests SDK init data to fill in a
 * suggested quick account name; the user can then accept the agreement, save a picture of the
 * account panel and register. Registration runs only after three checks pass in order: the name is
 * not empty, Utils.validatePass accepts the password and the agreement is ticked. On success the
 * returned user name and the typed password are stored through SPModel before the host activity is
 * finished and SdkCenter's login is started. Both network calls open a LoadingDialog and close it
 * in each callback.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.HttpResultModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OneRegisterDialog extends BaseDialog {
    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etUserName;
    private EditText etPassword;
    private Button btnRegister;
    private Button btnSaveScreen;

    private LinearLayout llPanel;
    private ImageView ivAgree;
    private TextView tvAgreement;
    /**
     * Agreement consent, shared by the check-image toggle and the register handler; it starts
     * false, so the user must tap the image once before registering, and each tap flips it
     * together with the icon.
     */
    private boolean isChecked = false;

    /**
     * Set only when the init request succeeds; if that request fails it stays null.
     */
    private SdkInitInfo mSdkInitInfo;

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_one_key_register";
    }

    @Override
    protected void initView(View view) {
        ivBack = (ImageView) view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
        tvTitle = (TextView) view.findViewById(ResourceUtils.getIdById(mActivity, "tv_title"));
        etUserName = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_user_name"));
        etPassword = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        btnRegister = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_register"));
        btnSaveScreen = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_save_screen"));

        llPanel = (LinearLayout) view.findViewById(ResourceUtils.getIdById(mActivity, "ll_onekey_panel"));
        ivAgree = (ImageView) view.findViewById(ResourceUtils.getIdById(mActivity, "iv_read_agreement"));
        tvAgreement = (TextView) view.findViewById(ResourceUtils.getIdById(mActivity, "tv_agreement"));

        /**
         * 获取快速账号
         */
        LoadingDialog.startDialog(mActivity);
        // The loading dialog opened just before is closed in both callbacks; on error nothing else
        // happens, so the user-name field stays as laid out and the user can type a name.
        HttpModel.initSDK(mActivity, new CodeDataResult() {
            @Override
            public void onError(int errorCode, String msg, Exception e) {
                LoadingDialog.stopDialog();
            }

            @Override
            public void onSuccess(String dataStr) {
                LoadingDialog.stopDialog();
                // The quick name comes from the base info of the parsed init result, and the
                // cursor is moved to its end so further typing appends to it.
                mSdkInitInfo = HttpResultModel.parseSdkInitResult(dataStr);
                String quickName = mSdkInitInfo.getBaseInfo().getQuickName();
                etUserName.setText(quickName);
                etUserName.setSelection(etUserName.getText().length());
            }
        });

        /**
         * 密码输入框
         */
        if (SdkManager.getInstance().getConfigInfo().getAutoPass().equals("yes")) {
            // When the config's autoPass is "yes" the field is pre-filled with a fixed default
            // password; any other value leaves it empty for the user to fill.
            etPassword.setText("123456");
        } else {
            etPassword.setText("");
        }


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                // Going back closes this dialog first, then opens a new LoginDialog on the same
                // activity.
                new LoginDialog(mActivity);
            }
        });

        /**
         * 是否同意协议
         */
        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "yyj_sdk_ic_uncheck"));
                    isChecked = false;
                } else {
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "yyj_sdk_ic_check"));
                    isChecked = true;
                }
            }
        });


        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement opens in WebViewActivity, with a localized title and the config's
                // agreement URL passed as the "title" and "url" extras.
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity, "yyj_sdk_registration_agreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreement());
                mActivity.startActivity(intent);
            }
        });

        btnSaveScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Renders only the llPanel view into a bitmap and writes that to the gallery; the
                // success toast is shown right after the call returns.
                Utils.saveImageToGallery(mActivity, Utils.loadBitmapFromView(llPanel));
                ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_save_screen_success"));
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each check stops at its first failure with its own toast, so one tap shows at
                // most one message and sends no request.
                if (TextUtils.isEmpty(etUserName.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_user_name_is_empty"));
                    return;
                }
                if (!Utils.validatePass(etPassword.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_password_input_tip"));
                    return;
                }
                if (!isChecked) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_please_consent_to_registration_agreement"));
                    return;
                }

                LoadingDialog.startDialog(mActivity);
                // Registers with the typed name and password and type Constants.REGISTER_TRY,
                // passing empty strings for the other three arguments; a failure shows the
                // server's message as a toast.
                HttpModel.register(mActivity, etUserName.getText().toString(), etPassword.getText().toString(), "", Constants.REGISTER_TRY, "", "", new CodeDataResult() {
                    @Override
                    public void onError(int errorCode, String msg, Exception e) {
                        LoadingDialog.stopDialog();
                        ToastUtils.showShortToast(mActivity, msg);
                    }

                    @Override
                    public void onSuccess(String dataStr) {
                        try {
                            LoadingDialog.stopDialog();
                            // The response nests the account under "userInfo"; its "userName" is
                            // the name saved, while the password is read back from the field, not
                            // from the response.
                            String result = new JSONObject(dataStr).getString("userInfo");
                            String loginName = new JSONObject(result).getString("userName");
                            SPModel.setUserName(mActivity, loginName);
                            SPModel.setPassword(mActivity, etPassword.getText().toString());
                            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_register_success"));
                            // The dialog is dismissed and third-party login is cleared before the
                            // host activity finishes, and SdkCenter's login() is called last.
                            dismissDialog();
                            SPModel.setThirdLogin(mActivity, false);
                            mActivity.finish();
                            SdkCenter.getInstance().login();
                        } catch (JSONException e) {
                            // A response without these keys is only printed: the loading dialog
                            // has already stopped and this dialog stays open.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
