/*
 * A debug dialog that lists the stored session and account fields from SPModel as text, with an
 * icon to close it. The text is built once in initView, so it does not update while the dialog
 * stays open.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;

/**
 * 调试弹窗
 */

public class DebugDialog extends BaseDialog {

    private TextView tvContent;
    private ImageView ivDismiss;

    private int designWidth = 350;
    private int designHeight = 270;

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_debug";
    }

    @Override
    protected void initView(View view) {
        ivDismiss = (ImageView) view.findViewById(ResourceUtils.getIdById(mActivity, "iv_dismiss"));
        tvContent = (TextView) view.findViewById(ResourceUtils.getIdById(mActivity, "tv_content"));

        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // The per-user fields (real name, ID card, age, authentication, phone binding) are looked
        // up with the current SPModel username as the key. If the username changes, these lines
        // show a different user's stored values.
        String content = "用户名：" + SPModel.getUserName(mActivity) + "\n" + "登录状态：" + SPModel.getLoginStatus(mActivity) + "\n" + "AUTH：" + SPModel.getSessionId(mActivity)
                + "\n" + "UID：" + SPModel.getAccountId(mActivity) + "\n" + "真实姓名：" + SPModel.getRealName(mActivity, SPModel.getUserName(mActivity)) + "\n" + "身份证号：" + SPModel
                .getIDCard(mActivity, SPModel.getUserName(mActivity)) + "\n" + "年龄：" + SPModel.getAge(mActivity, SPModel.getUserName(mActivity)) + "\n" + "是否实名：" + SPModel
                .isAuthentication(mActivity, SPModel.getUserName(mActivity)) + "\n" + "是否绑定手机号：" + SPModel.isBindingPhone(mActivity, SPModel.getUserName(mActivity)) + "\n";

        tvContent.setText(content);

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
