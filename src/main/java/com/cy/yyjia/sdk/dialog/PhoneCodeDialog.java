/*
 * Shared base for the phone-code dialogs: subclasses supply the layout and the code type, and call
 * checkInput before sending their own request. Tapping send first checks the phone field, then
 * shows the loading dialog, starts a 60-second countdown that keeps the send button disabled, and
 * requests the code. If that request fails, the countdown stops and the button is restored at
 * once. The back arrow dismisses this dialog and builds a new LoginDialog.
 */
package com.cy.yyjia.sdk.dialog;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;

/**
 * 手机号 + 验证码 + 密码的弹窗（手机号注册、忘记密码）：发送验证码并倒计时，返回回到登录弹窗
 */
abstract class PhoneCodeDialog extends BaseDialog {

    protected EditText etTel;
    protected EditText etCode;
    protected EditText etPassword;
    private Button btnSendCode;

    /**
     * Created along with the dialog, but it only ticks after initView has found btnSendCode;
     * onDestroy cancels it so no tick touches a view that is gone.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down: 42,700 ms remaining shows "42s".
            btnSendCode.setText((int) (millisUntilFinished / 1000) + "s");
            btnSendCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            btnSendCode.setEnabled(true);
            btnSendCode.setText(ResourceUtils.getStringByString(mActivity, "yyj_sdk_get_code"));
        }
    };

    /**
     * @return 发送验证码的类型（Constants.CODE_*）
     */
    protected abstract String codeType();

    @Override
    protected void initView(View view) {
        ImageView ivBack = (ImageView) view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
        etTel = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_tel"));
        etCode = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_identifying_code"));
        etPassword = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        btnSendCode = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_send_code"));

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
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Only emptiness is checked here, not the number's format.
        if (TextUtils.isEmpty(etTel.getText().toString())) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_phone_is_empty"));
            return;
        }
        LoadingDialog.startDialog(mActivity);
        // Started before the reply arrives, so repeated taps during the request cannot send a
        // second code.
        countDownTimer.start();
        // Passes the text of string resource yyj_sdk_phone_code_86 ahead of the typed number; this
        // dialog offers no other value for that argument.
        HttpModel.sendPhoneCode(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_phone_code_86"),
                etTel.getText().toString(), codeType(), new CodeMsgResult() {
                    @Override
                    public void onSuccess(String msg) {
                        ToastUtils.showShortToast(mActivity, msg);
                        LoadingDialog.stopDialog();
                    }

                    @Override
                    public void onError(int code, String msg, Exception e) {
                        ToastUtils.showShortToast(mActivity, msg);
                        LoadingDialog.stopDialog();
                        // No code was sent, so the button may send again at once.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                });
    }

    /**
     * 检查手机号、验证码和密码，不合格时提示
     *
     * @return 都填好时为 true
     */
    protected boolean checkInput() {
        // Checks run in order and stop at the first failure, so only one toast shows; an empty
        // phone is reported before an empty code. The phone and the code only need to be
        // non-empty, while the password must pass Utils.validatePass.
        if (TextUtils.isEmpty(etTel.getText().toString())) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_phone_is_empty"));
            return false;
        }
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_identifying_code_is_empty"));
            return false;
        }
        if (!Utils.validatePass(etPassword.getText().toString())) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_password_input_tip"));
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
