package com.cy.yyjia.sdk.dialog;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册：获取验证码后用手机号和密码注册，成功后回到登录弹窗
 */
public class TelRegisterDialog extends BaseDialog {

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
        return "yyj_sdk_dialog_tel_register";
    }

    @Override
    protected void initView(View view) {
        ImageView ivBack = (ImageView) view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
        etTel = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_tel"));
        etCode = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_identifying_code"));
        etPassword = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        btnSendCode = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_send_code"));
        Button btnRegister = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_register"));
        TextView tvChangeCommon = (TextView) view.findViewById(ResourceUtils.getIdById(mActivity, "tv_change_common_register"));
        // 配置允许账号注册时才可转到普通账号注册
        tvChangeCommon.setVisibility(Constants.isCanAccountRegister ? View.VISIBLE : View.GONE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                new LoginDialog(mActivity);
            }
        });
        tvChangeCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                new CommonRegisterDialog().showDialog(mActivity);
            }
        });
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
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
     * 发送注册验证码
     */
    private void sendCode() {
        if (TextUtils.isEmpty(etTel.getText().toString())) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_phone_is_empty"));
            return;
        }
        LoadingDialog.startDialog(mActivity);
        countDownTimer.start();
        HttpModel.sendPhoneCode(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_phone_code_86"),
                etTel.getText().toString(), Constants.CODE_REG, new CodeMsgResult() {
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
     * 注册
     */
    private void register() {
        final String tel = etTel.getText().toString();
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_phone_is_empty"));
            return;
        }
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_identifying_code_is_empty"));
            return;
        }
        if (!Utils.validatePass(password)) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_password_input_tip"));
            return;
        }
        LoadingDialog.startDialog(mActivity);
        HttpModel.register(mActivity, tel, password, etCode.getText().toString(), Constants.REGISTER_PHONE, "", "", new CodeDataResult() {
            @Override
            public void onSuccess(String data) {
                LoadingDialog.stopDialog();
                try {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
