/*
 * Dialog for adding a subsidiary account or renaming one, chosen by whether a nickname reached the
 * constructor. initView sets the title, the prefill and op ("edit" or "add"). Tapping OK sends op,
 * the account id, the stored uid and the typed nickname through HttpModel while the shared
 * LoadingDialog spins. The returned data is parsed into SubsidiaryInfo objects and handed to the
 * AccountMgr. Cancel and back only close the dialog.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.interfaces.AccountMgr;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.JsonUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

import java.util.List;

public class ModifySubsidiaryDialog extends BaseDialog {

    private Button btnCancel;
    private Button btnOK;
    private ImageView ivBack;
    private EditText edtNickname;
    private TextView tvTitle;
    private String nickname;
    /**
     * id goes out with every request. With the no-argument constructor it stays null, and so does
     * nickname, which selects add mode.
     */
    private String id;
    private String op;
    private AccountMgr accountMgr;

    public ModifySubsidiaryDialog() {
    }

    public ModifySubsidiaryDialog(String nickname,String id) {
        this.nickname = nickname;
        this.id=id;
    }

    private void requestUrl(String newNickname) {
        // Only null or zero-length input is rejected, so a nickname made only of spaces is still
        // sent.
        if (newNickname == null || newNickname.length() <= 0) {
            //nickname is empty
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_nickname_is_empty"));
        } else {
            LoadingDialog.startDialog(mActivity);
            HttpModel.subsidiaryAccount(mActivity, op,id,SPModel.getUid(mActivity),newNickname, new CodeDataResult() {
                @Override
                public void onError(int code, String msg, Exception e) {
                    LoadingDialog.stopDialog();
                    ToastUtils.showShortToast(mActivity, msg);
                    dismissDialog();
                }

                @Override
                public void onSuccess(String data) {
                    LoadingDialog.stopDialog();
                    // data is read as a JSON list of SubsidiaryInfo. setAccountMgr must have been
                    // called, because accountMgr is used without a check.
                    List list= JsonUtils.jsonToList(data,SubsidiaryInfo.class);
                    accountMgr.refreshAccounts(list);

                    dismissDialog();
                }
            });
        }
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_modify_subsidiary";
    }

    @Override
    protected void initView(View rootView) {
        btnCancel = (Button) rootView.findViewById(ResourceUtils.getIdById(mActivity, "btn_cancel"));
        btnOK = (Button) rootView.findViewById(ResourceUtils.getIdById(mActivity, "btn_ok"));
        edtNickname = (EditText) rootView.findViewById(ResourceUtils.getIdById(mActivity, "et_nickname"));
        tvTitle = (TextView) rootView.findViewById(ResourceUtils.getIdById(mActivity, "tv_title"));
        ivBack = (ImageView) rootView.findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUrl(edtNickname.getText().toString());
            }
        });

        // A non-null nickname means edit mode: the field is prefilled and the cursor is put at its
        // end, for example at position 3 for "abc".
        if (nickname != null) {
            tvTitle.setText(ResourceUtils.getStringByString(mActivity, "yyj_sdk_modify_nickname"));
            edtNickname.setText(nickname);
            edtNickname.setSelection(edtNickname.getText().toString().length());
            op="edit";
        } else {
            op="add";
            tvTitle.setText(ResourceUtils.getStringByString(mActivity, "yyj_sdk_add_subsidiary"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Dims whatever lies behind the dialog to half strength; the dim flag has to be set too,
        // or dimAmount has no effect.
        layoutParams.dimAmount = 0.5f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }
    public void setAccountMgr(AccountMgr accountMgr) {
        this.accountMgr=accountMgr;
    }
}
