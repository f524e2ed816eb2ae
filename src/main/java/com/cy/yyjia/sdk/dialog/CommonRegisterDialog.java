/*
 * An account registration dialog with username, password and confirm fields. It validates them in
 * a fixed order and sends them through HttpModel.register. On success it stores the credentials in
 * SPModel, constructs a LoginDialog and closes. Other controls switch to phone registration,
 * return to login, close the dialog, or save an image of the form panel to the gallery.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;

/**
 ** 普通账号注册
 */

public class CommonRegisterDialog extends BaseDialog implements View.OnClickListener{

    private ImageView mGoBackImg;
    private ImageView ivDismiss;
    private EditText etUsername;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private Button btnRegister;
    private Button btnSaveScreen;
    private LinearLayout llPanel;

    private TextView tvChangeTel;

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_common_register";
    }

    @Override
    protected void initView(View view) {
        mGoBackImg = (ImageView) view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
        ivDismiss = (ImageView) view.findViewById(ResourceUtils.getIdById(mActivity, "iv_dismiss"));
        etUsername = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_account"));
        etPassword = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        etConfirmPassword = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_repeat_password"));
        btnRegister = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_enter_game"));
        btnSaveScreen = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_save_screen"));
        llPanel = (LinearLayout) view.findViewById(ResourceUtils.getIdById(mActivity, "ll_register_panel"));
        tvChangeTel = (TextView) view.findViewById(ResourceUtils.getIdById(mActivity, "tv_change_tel_register"));

        mGoBackImg.setOnClickListener(this);
        ivDismiss.setOnClickListener(this);

        // Closes this dialog before opening TelRegisterDialog, so only one registration dialog is
        // open at a time.
        tvChangeTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();

                new TelRegisterDialog().showDialog(mActivity);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: username format, password present, password format,
                // confirmation present, confirmation format, then the two passwords matching. Each
                // failure shows a toast and returns, so only the first failing check is reported.
                if(!Utils.validateUsername(etUsername.getText().toString())) {
                   ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_common_account_input_tip"));
                   return;
                }
                if (TextUtils.isEmpty(etPassword.getText().toString())){
                   ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_input_password"));
                   return;
                }
                if(!Utils.validatePass(etPassword.getText().toString())) {
                   ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_password_input_tip"));
                    return;
                }
                if (TextUtils.isEmpty(etConfirmPassword.getText().toString())){
                   ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_confirm_new_password"));
                   return;
                }
                if(!Utils.validatePass(etConfirmPassword.getText().toString())) {
                   ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_password_input_tip"));
                    return;
                }
                if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                   ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_password_different"));
                   return;
                }

                LoadingDialog.startDialog(mActivity);
                // Empty strings fill the third, sixth and seventh arguments. REGISTER_ACCOUNT is
                // read now, so any value assigned to it earlier in the session is what gets sent.
                HttpModel.register(mActivity, etUsername.getText().toString(), etPassword.getText().toString(), "", Constants.REGISTER_ACCOUNT, "", "", new CodeDataResult() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.E("---12312222222222222222222222222222222222222222222222222221231231312-----------" + result);
                        // The username and password are read from the fields when the response
                        // arrives, not when the request was sent, so edits made while the request
                        // was pending are the ones saved.
                        SPModel.setUserName(mActivity, etUsername.getText().toString());
                        SPModel.setPassword(mActivity, etPassword.getText().toString());
                        new LoginDialog(mActivity);
                        ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_register_success"));
                        // The dialog is dismissed before the loading indicator is stopped, and
                        // both happen after the toast is queued.
                        dismissDialog();
                        LoadingDialog.stopDialog();
                    }

                    @Override
                    public void onError(int code, String msg, Exception e) {
                        ToastUtils.showShortToast(mActivity, msg);
                        LoadingDialog.stopDialog();
                    }
                });
            }
        });

        btnSaveScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renders llPanel into a bitmap and hands it to Utils.saveImageToGallery.
                Utils.saveImageToGallery(mActivity, Utils.loadBitmapFromView(llPanel));
                ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_save_screen_success"));
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Only two IDs are handled, and both are resolved by name on every click. A click on any
        // other view that uses this listener does nothing.
        int vId = v.getId();

        if (vId == ResourceUtils.getIdById(mActivity, "iv_dismiss")) {
            dismissDialog();
        } else if (vId == ResourceUtils.getIdById(mActivity, "iv_back")) {
            dismissDialog();

            // Back closes this dialog and constructs a LoginDialog, which is the same step that
            // follows a successful registration.
            new LoginDialog(mActivity);
        }
    }
}
