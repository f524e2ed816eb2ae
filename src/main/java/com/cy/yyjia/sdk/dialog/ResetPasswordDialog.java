/*
 * Phone-code dialog that sends the lost-password code type and submits the reset. On success it
 * dismisses itself and builds a new LoginDialog; on failure it stays open and shows the server
 * message.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.Button;

import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

/**
 * 忘记密码：用绑定的手机号收验证码，设置新密码，成功后回到登录弹窗
 */
public class ResetPasswordDialog extends PhoneCodeDialog {

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_reset_password";
    }

    @Override
    protected String codeType() {
        return Constants.CODE_LOSTPASSWD;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        Button btnSubmit = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_submit"));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        // Returns before any request or loading dialog when checkInput fails; checkInput has
        // already shown the toast.
        if (!checkInput()) {
            return;
        }
        LoadingDialog.startDialog(mActivity);
        // Arguments go as prefix, phone, new password, then code. This differs from register,
        // which takes phone, password and code with no prefix.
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
                        // Fields keep their text on failure, so the user can correct them and
                        // submit again.
                        LoadingDialog.stopDialog();
                        ToastUtils.showShortToast(mActivity, msg);
                    }
                });
    }
}
