package com.cy.yyjia.sdk.dialog;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;

/**
 * 忘记密码：用绑定的手机号收验证码，设置新密码，成功后回到登录弹窗
 */
public class ResetPasswordDialog extends BaseDialog {

    private EditText etTel;
    private EditText etCode;
    private EditText etPassword;
    private Button btnSendCode;

    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            btnSendCode.setText((int) (l / 1000) + "s");
            btnSendCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            btnSendCode.setEnabled(true);
            btnSendCode.setText(ResourceUtils.getStringByString(mActivity, "yyj_sdk_get_code"));
        }
    };

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_reset_password";
    }

    @Override
    protected void initView(View view) {
        ImageView ivBack = (ImageView) view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
        etTel = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_tel"));
        etCode = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_identifying_code"));
        etPassword = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        btnSendCode = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_send_code"));
        Button btnSubmit = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_submit"));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                new LoginDialog(mActivity);
            }
        });
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    /**
     * 发送找回密码验证码
     */
    private void sendCode() {
        if (TextUtils.isEmpty(etTel.getText().toString())) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_phone_is_empty"));
            return;
        }
        LoadingDialog.startDialog(mActivity);
        countDownTimer.start();
        HttpModel.sendPhoneCode(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_phone_code_86"),
                etTel.getText().toString(), Constants.CODE_LOSTPASSWD, new CodeMsgResult() {
                    @Override
                    public void onSuccess(String msg) {
                        ToastUtils.showShortToast(mActivity, msg);
                        LoadingDialog.stopDialog();
                    }

                    @Override
                    public void onError(int code, String msg, Exception e) {
                        ToastUtils.showShortToast(mActivity, msg);
                        LoadingDialog.stopDialog();
                    }
                });
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        if (TextUtils.isEmpty(etTel.getText().toString())) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_phone_is_empty"));
            return;
        }
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_identifying_code_is_empty"));
            return;
        }
        if (!Utils.validatePass(etPassword.getText().toString())) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_password_input_tip"));
            return;
        }
        LoadingDialog.startDialog(mActivity);
        HttpModel.resetPassword(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_phone_code_86"),
                etTel.getText().toString(), etPassword.getText().toString(), etCode.getText().toString(), new CodeMsgResult() {
                    @Override
                    public void onSuccess(String msg) {
                        LoadingDialog.stopDialog();
                        ToastUtils.showShortToast(mActivity, msg);
                        dismissDialog();
                        new LoginDialog(mActivity);
                    }

                    @Override
                    public void onError(int code, String msg, Exception e) {
                        LoadingDialog.stopDialog();
                        ToastUtils.showShortToast(mActivity, msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
