/*
 * Registers with the phone, code and password after the base class's checks, using the register
 * code type. The switch to account registration shows only when Constants.isCanAccountRegister is
 * true. On success it saves the returned user name and the typed password in SPModel, then hands
 * over to a new LoginDialog.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册：获取验证码后用手机号和密码注册，成功后回到登录弹窗
 */
public class TelRegisterDialog extends PhoneCodeDialog {

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_tel_register";
    }

    @Override
    protected String codeType() {
        return Constants.CODE_REG;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        Button btnRegister = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_register"));
        TextView tvChangeCommon = (TextView) view.findViewById(ResourceUtils.getIdById(mActivity, "tv_change_common_register"));
        // 配置允许账号注册时才可转到普通账号注册
        tvChangeCommon.setVisibility(Constants.isCanAccountRegister ? View.VISIBLE : View.GONE);

        tvChangeCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                new CommonRegisterDialog().showDialog(mActivity);
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        if (!checkInput()) {
            return;
        }
        // Read before the request, so the stored password is the one submitted, even if the field
        // changes while the request is waiting.
        final String password = etPassword.getText().toString();
        LoadingDialog.startDialog(mActivity);
        HttpModel.register(mActivity, etTel.getText().toString(), password, etCode.getText().toString(), Constants.REGISTER_PHONE, "", "", new CodeDataResult() {
            @Override
            public void onSuccess(String data) {
                LoadingDialog.stopDialog();
                try {
                    // userInfo is read as a string and parsed again, which works whether the
                    // server sends it as a nested object or as JSON text. For data
                    // {"userInfo":{"userName":"u1"}}, the saved name is "u1".
                    String userInfo = new JSONObject(data).getString("userInfo");
                    SPModel.setUserName(mActivity, new JSONObject(userInfo).getString("userName"));
                    SPModel.setPassword(mActivity, password);
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_register_success"));
                    dismissDialog();
                    new LoginDialog(mActivity);
                } catch (JSONException e) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_return_data_error_from_server"));
                }
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                LoadingDialog.stopDialog();
                ToastUtils.showShortToast(mActivity, msg);
            }
        });
    }
}
