/*
 * A phone-binding dialog. The user enters a number, requests an SMS code and submits both to bind
 * the current account. A 60-second CountDownTimer locks the send button between requests. An error
 * unlocks it early, and onDestroy cancels the timer. A successful bind is stored in SPModel under
 * the current username before the dialog closes. Whether the close icon appears depends on the
 * SdkCenter config.
 */
package com.cy.yyjia.sdk.dialog;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

/*
 * 绑定手机号码弹窗
 */

public class BindPhoneDialog extends BaseDialog {

    private EditText edtPhone;
    private EditText edtCode;
    private Button  btnSendCode;
    private Button  btnBinding;
    private ImageView ivDismiss;

    private int designWidth = 350;
    private int designHeight = 270;

    /**
     * Runs for 60 seconds and ticks every second. onTick shows the remaining whole seconds: for
     * example, 59999 ms / 1000 truncates to 59 and displays "59s". It also keeps the button
     * disabled, and onFinish re-enables it and restores the label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnSendCode.setText((int)(millisUntilFinished / 1000) + "s");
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
        return "yyj_sdk_dialog_bind_phone";
    }

    @Override
    protected void initView(View view) {
        ivDismiss = (ImageView) view.findViewById(ResourceUtils.getIdById(mActivity, "iv_dismiss"));
        edtPhone = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_tel"));
        edtCode = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_identifying_code"));
        btnSendCode = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_send_code"));
        btnBinding = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_verification_complete"));
        // The close icon is shown only when the config's bindPhone value is exactly "tips". In
        // every other case it is INVISIBLE, so it still takes up its layout space but cannot be
        // tapped.
        if (SdkCenter.getInstance().getConfigInfo().getBindPhone().equals("tips")) {
            ivDismiss.setVisibility(View.VISIBLE);
        }else {
            ivDismiss.setVisibility(View.INVISIBLE);
        }

        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        btnBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });

        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * 提交
     */
    private void done() {
        // Both checks only test for empty text, with the phone checked first. Each failure shows a
        // toast and returns before any request is sent.
        if(TextUtils.isEmpty(edtPhone.getText().toString())) {
           ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_phone_is_empty"));
           return;
        }

        if(TextUtils.isEmpty(edtCode.getText().toString())) {
           ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_identifying_code_is_empty"));
           return;
        }

        LoadingDialog.startDialog(mActivity);
        // Sends the uid, the typed phone, "86", the typed code and "false". The fields are read
        // again here at submit time, so the number may differ from the one the code was sent to.
        HttpModel.bindingPhone(mActivity, SPModel.getUid(mActivity), edtPhone.getText().toString(), "86", edtCode.getText().toString(), "false", new
                CodeDataResult() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialog.stopDialog();
                        // Marks the account as phone-bound under the username SPModel currently
                        // holds, so later lookups by that username see true.
                        SPModel.setBindingPhone(mActivity, true, SPModel.getUserName(mActivity));
                        ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_binding_successful"));
                        dismissDialog();
                    }

                    @Override
                    public void onError(int code, String msg, Exception e) {
                        LoadingDialog.stopDialog();
                        ToastUtils.showShortToast(mActivity, msg);
                    }
                });

    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        if(TextUtils.isEmpty(edtPhone.getText().toString())) {
            ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity, "yyj_sdk_phone_is_empty"));
            return;
        }

        LoadingDialog.startDialog(mActivity);
        // The countdown starts before the request, so the send button is disabled at once and
        // can't fire a second request while this one is pending.
        countDownTimer.start();
        HttpModel.sendPhoneCode(mActivity, "+86", edtPhone.getText().toString(), Constants.CODE, new CodeMsgResult() {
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
                // CountDownTimer.cancel does not call onFinish, so it is called here directly to
                // re-enable the button and put its label back.
                countDownTimer.onFinish();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps any pending tick from touching the button after the view is torn
        // down.
        countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
