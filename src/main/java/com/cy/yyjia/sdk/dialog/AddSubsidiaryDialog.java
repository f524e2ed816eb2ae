/*
 * A dialog with cancel and OK buttons; OK asks the server to add a sub-account for the stored uid.
 * The response's JSON list of SubsidiaryInfo goes to the injected AccountMgr. setAccountMgr has to
 * be called before a successful reply arrives, because onSuccess uses accountMgr without checking
 * it. In onResume the window dims what lies behind the dialog.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.interfaces.AccountMgr;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.JsonUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

/**
 ** 添加子账号
 */

public class AddSubsidiaryDialog extends BaseDialog {

    private TextView tvCancel;
    private TextView tvOK;
    private AccountMgr accountMgr;

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_add_subsidiary";
    }

    @Override
    protected void initView(View view) {
        tvCancel = (TextView) view.findViewById(ResourceUtils.getIdById(mActivity, "tv_cancel"));
        tvOK = (TextView) view.findViewById(ResourceUtils.getIdById(mActivity, "tv_ok"));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator is started and the request fired, and the dialog then
                // closes at once. The indicator stays up until the callback's stopDialog runs, on
                // success or on error.
                LoadingDialog.startDialog(mActivity);
                addAccount("");
                dismissDialog();
            }
        });

    }

    /**
     * 添加子账号
     *
     * @param name 子账号名
     */
    private void addAccount(String name) {
        // Sends the ADD action with an empty second argument and the uid held by SPModel. A
        // success result is parsed as a JSON list of SubsidiaryInfo and replaces the manager's
        // accounts.
        HttpModel.subsidiaryAccount(mActivity, Constants.ADD, "", SPModel.getUid(mActivity), name, new CodeDataResult() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.stopDialog();
                accountMgr.refreshAccounts(JsonUtils.jsonToList(result, SubsidiaryInfo.class));
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                LoadingDialog.stopDialog();
                ToastUtils.showShortToast(mActivity, msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // 0.5 dims the content behind to half strength. The value only takes effect together with
        // FLAG_DIM_BEHIND, which the next line ORs into the existing flags so they are kept.
        params.dimAmount = 0.5f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(params);
    }

    public void setAccountMgr(AccountMgr accountMgr) {
        this.accountMgr = accountMgr;
    }
}
