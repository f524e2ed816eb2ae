/*
 * User-center page for changing an account's password. A commit stores the account and new
 * password, then sends them with the old password and the confirmation to the presenter. When
 * receiveUserModifyPwd gets success, it writes the new password to the elnorix preferences and
 * updates the matching user row in the local database, then closes the page. Tab clicks switch to
 * the other user-center pages, and the email tab opens only when SDKSettings.isShowEmail is set.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorix.DialogManager;
import com.elnorix.base.BaseDialog2;
import com.elnorix.login.LoginDialog2;
import com.elnorix.util.DatabaseHelper;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastUtil;
import com.elnorix.util.Utils;
import com.elnorix.util.widget.ButtonStyles;
import com.elnorix.util.widget.DisplayUtil;
import com.elnorix.util.widget.ViewHolder;

/**
 * 用户中心：修改密码
 */
public class ModifyPwdDialog extends BaseDialog2<ModifyPwdView,ModifyPwdPresenter> implements ModifyPwdView,View.OnClickListener{

    private TextView backView;
    private Button modifyPwdButton;
    private Button findPwdButton;
    private Button bandEmailButton;
    private Button bandPhoneButton;
    private Button cancellationButton;
    private Button commitButton;

    /**
     * These fields hold the account, current password, new password and its confirmation; all four
     * are sent to the presenter.
     */
    private EditText accountEdit,oldPwdEdit,newPwdEdit,confirmPwdEdit;

    /**
     * backLink is looked up under the same name as backView, so both fields point to one view, and
     * this dialog is its click listener either way.
     */
    private TextView backLink;
    //提交时的用户名和新密码，修改成功后用于更新sp和数据库
    private String confirmedAccount,confirmedNewPwd;

    /**
     * The style is found by name at runtime, as on the other user-center pages.
     */
    public ModifyPwdDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "elnorix_dialog"));
    }

    @Override
    protected ModifyPwdPresenter createPresenter() {
        return new ModifyPwdPresenter();
    }

    @Override
    protected void initView(ViewHolder vh) {
        backView = (TextView) vh.getView(ResourceUtil.getId(getViewContext(), "usercener_back"));
        modifyPwdButton = (Button) vh.getView(ResourceUtil.getId(getViewContext(), "modify_pwd"));
        findPwdButton = (Button) vh.getView(ResourceUtil.getId(getViewContext(), "find_pwd"));
        bandEmailButton = (Button) vh.getView(ResourceUtil.getId(getViewContext(), "band_email"));
        bandPhoneButton = (Button) vh.getView(ResourceUtil.getId(getViewContext(), "band_phone"));
        commitButton = (Button) vh.getView(ResourceUtil.getId(getViewContext(), "usercenter_commit"));
        cancellationButton = (Button) vh.getView(ResourceUtil.getId(getViewContext(), "cancellation"));
        cancellationButton.setOnClickListener(this);
        modifyPwdButton.setOnClickListener(this);
        findPwdButton.setOnClickListener(this);
        bandEmailButton.setOnClickListener(this);
        bandPhoneButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        //修改密码页面默认定位到本页
        modifyPwdButton.setEnabled(false);
        backLink = (TextView) vh.getView(ResourceUtil.getId(getViewContext(), "usercener_back"));
        backLink.setOnClickListener(this);
        accountEdit = (EditText) vh.getView(ResourceUtil.getId(getViewContext(), "usercenter_account_edit"));
        oldPwdEdit = (EditText) vh.getView(ResourceUtil.getId(getViewContext(),"old_pwd_edit"));
        newPwdEdit = (EditText)vh.getView(ResourceUtil.getId(getViewContext(),"new_pwd_edit"));
        confirmPwdEdit = (EditText)vh.getView(ResourceUtil.getId(getViewContext(),"confirm_pwd_edit"));
        String account = Utils.getSharedPreferences(getViewContext(), "elnorix", "username");
        if(!TextUtils.isEmpty(account)){
            accountEdit.setText(account);
        }
        //按钮背景设置
        modifyPwdButton.setBackground(ButtonStyles.generateButtonshare(DisplayUtil.dip2px(getViewContext(), 2), SDKSettings.fristColor));
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(getViewContext(), "elnorix_user_center_modify_pwd_dialog");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // modify_pwd is this page's own disabled tab, so it has no branch and clicking it does
        // nothing.
        if(id == ResourceUtil.getId(getViewContext(),"find_pwd")){
            //找回密码
            DialogManager.getInstance().startDialogView(getViewContext(),FindPwdDialog.class);
            dismissDiglogView();
        }else if(id==ResourceUtil.getId(getViewContext(),"usercener_back")){
            //返回登陆界面
            DialogManager.getInstance().startDialogView(getViewContext(), LoginDialog2.class);
            dismissDiglogView();
        }else if(id==ResourceUtil.getId(getViewContext(),"band_email")){
            //跳转至绑定邮箱
            if(SDKSettings.isShowEmail) {
                DialogManager.getInstance().startDialogView(getViewContext(), BandEmailDialog.class);
                dismissDiglogView();
            }else{
                ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_unopened_tip")));
            }
        }else if(id==ResourceUtil.getId(getViewContext(),"band_phone")){
            //绑定手机号
            DialogManager.getInstance().startDialogView(getViewContext(), BandPhoneDialog.class);
            dismissDiglogView();
        }else if(id==ResourceUtil.getId(getViewContext(),"usercenter_commit")){
            //提交修改密码
            confirmedAccount = accountEdit.getEditableText().toString();
            // The account and new password are saved before the request because the response
            // callback needs them to update local storage.
            confirmedNewPwd = newPwdEdit.getEditableText().toString();
            presenter.userModifyPwd(getViewContext(),confirmedAccount,oldPwdEdit.getEditableText().toString(),confirmedNewPwd,
                    confirmPwdEdit.getEditableText().toString());
        }else if(id == ResourceUtil.getId(getViewContext(),"cancellation")){
            //注销账号
            DialogManager.getInstance().startDialogView(getViewContext(),CancellationDialog.class);
            dismissDiglogView();
        }

    }

    @Override
    public void receiveUserModifyPwd(int responseCode, String meg) {
        // Only code 0 changes local state. Codes -1, -2 and -9 show toasts, and any other code
        // does nothing.
        if(responseCode == 0){
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), "elnorix_modify_pwd_success")));
            //记录修改后的密码到sp
            SharedPreferences.Editor editor = getViewContext().getSharedPreferences("elnorix", Context.MODE_PRIVATE).edit();
            // The password is stored under the password key of the elnorix preferences, the same
            // file the username is read from.
            editor.putString("password", confirmedNewPwd);
            // commit writes synchronously, so the new password is on disk before the database
            // update and the dismiss.
            editor.commit();
            //数据库修改密码
            DatabaseHelper dbhelper = new DatabaseHelper(getViewContext());
            // Updates the row whose name is the submitted account, setting time to the current
            // epoch milliseconds and pwd to the new password. Both values go through escapeSql, so
            // an account such as a'b becomes name = 'a''b'.
            dbhelper.excuteSql("update user set"
                + " time = '" + System.currentTimeMillis()
                + "',pwd = '" + escapeSql(confirmedNewPwd) + "'"
                + " where name = '" + escapeSql(confirmedAccount) + "'");
            // The page closes only on success, so on any failure the entered values stay in place
            // for another try.
            dismissDiglogView();
        }else if(responseCode == -1){
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(), "elnorix_modify_pwd_fail")));
        }else if(responseCode == -2){
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_http_param_error")));
        }else if(responseCode == -9){
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_input_wrong_pwd")));
        }
    }

    //转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Each single quote is doubled, as SQL string literals require; for example, O'Neil
        // becomes O''Neil. A null value is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
