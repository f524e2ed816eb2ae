/*
 * Logout prompt on BaseDialog with three buttons, each of which dismisses the dialog first. OK
 * logs out through SdkManager, cancel only closes, and change calls the ChangeAccountListener and
 * then sets Globals.changeStatus.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.Button;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.listener.ChangeAccountListener;
import com.cy.yyjia.sdk.utils.ResourceUtils;

public class LogoutDialog extends BaseDialog implements View.OnClickListener {

    private ChangeAccountListener changeAccountListener;

    private Button btnCancel;
    private Button btnChange;
    private Button btnOK;

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_logout";
    }

    @Override
    protected void initView(View rootView) {
        btnOK = (Button) rootView.findViewById(ResourceUtils.getIdById(mActivity, "btn_ok"));
        btnCancel = (Button) rootView.findViewById(ResourceUtils.getIdById(mActivity, "btn_cancel"));
        btnChange = (Button) rootView.findViewById(ResourceUtils.getIdById(mActivity, "btn_change"));

        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getIdById(mActivity, "btn_ok")) {
            dismissDialog();
            SdkManager.getInstance().logout();
        } else if (v.getId() == ResourceUtils.getIdById(mActivity, "btn_cancel")) {
            dismissDialog();
        } else if (v.getId() == ResourceUtils.getIdById(mActivity, "btn_change")) {
            dismissDialog();
            // The listener is used without a null check, so setChangeAccountListener must have run
            // before this button can be tapped; changeStatus is raised only after the callback
            // returns.
            changeAccountListener.changeSmallAccount();
            Globals.changeStatus=true;
        }
    }

    /**
     * Replaces any earlier listener; only the change button uses it.
     */
    public void setChangeAccountListener(ChangeAccountListener listener) {
        changeAccountListener = listener;
    }
}
