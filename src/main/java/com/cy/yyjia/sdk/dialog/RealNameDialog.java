/*
 * Collects a real name and an ID number and submits them with the stored uid to
 * HttpModel.realNameVerify. On success it saves the returned authentication data through SPModel
 * for the current user name, then closes. The config's bindAuthentication value decides whether
 * the close icon is shown. Each field is checked for emptiness before any request is sent.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cy.yyjia.sdk.bean.UserInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.JsonUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

public class RealNameDialog extends BaseDialog {
    private ImageView ivDismiss;
    private EditText etUserName;
    private EditText etIdCardNum;
    private Button btnSubmit;

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_realname";
    }

    @Override
    protected void initView(View view) {
        etUserName = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_user_name"));
        etIdCardNum = (EditText) view.findViewById(ResourceUtils.getIdById(mActivity, "et_id_num"));
        btnSubmit = (Button) view.findViewById(ResourceUtils.getIdById(mActivity, "btn_submit"));
        ivDismiss = (ImageView) view.findViewById(ResourceUtils.getIdById(mActivity, "iv_dismiss"));

        // Only the value "tips" shows the close icon; any other value hides it with INVISIBLE,
        // which keeps its space in the layout.
        if (SdkCenter.getInstance().getConfigInfo().getBindAuthentication().equals("tips")) {
            ivDismiss.setVisibility(View.VISIBLE);
        } else {
            ivDismiss.setVisibility(View.INVISIBLE);
        }

        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are checked only for emptiness here; a rejected ID number comes back
                // through onError, whose server message is toasted.
                if (TextUtils.isEmpty(etUserName.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_input_name"));
                    return;
                }
                if (TextUtils.isEmpty(etIdCardNum.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_id_card"));
                    return;
                }

                LoadingDialog.startDialog(mActivity);
                HttpModel.realNameVerify(mActivity, SPModel.getUid(mActivity), etUserName.getText().toString(), etIdCardNum.getText().toString(), new CodeDataResult() {
                    @Override
                    public void onError(int errorCode, String msg, Exception e) {
                        LoadingDialog.stopDialog();
                        ToastUtils.showShortToast(mActivity, msg);
                    }

                    @Override
                    public void onSuccess(String dataStr) {
                        LoadingDialog.stopDialog();
                        ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_verify_successful"));
                        // The response is parsed into UserInfo, and each setter receives
                        // SPModel.getUserName as its last argument, along with the authentication
                        // flag, real name, ID card and age.
                        UserInfo userInfo = JsonUtils.GsonToBean(dataStr, UserInfo.class);
                        SPModel.setAuthentication(mActivity, true, SPModel.getUserName(mActivity));
                        SPModel.setRealName(mActivity, userInfo.getRealName(), SPModel.getUserName(mActivity));
                        SPModel.setIDCard(mActivity, userInfo.getIdCard(), SPModel.getUserName(mActivity));
                        SPModel.setAge(mActivity, userInfo.getAge(), SPModel.getUserName(mActivity));
                        dismissDialog();
                    }
                });


            }
        });

    }
}
