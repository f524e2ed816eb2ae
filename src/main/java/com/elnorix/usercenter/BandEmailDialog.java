/*
 * User-center page that binds an email address to an account, with tab buttons that switch to the
 * other user-center pages. initView looks up the views by resource name, fills in the saved
 * username and marks this page's tab as current. A commit sends the account, password and email to
 * the presenter, which replies through receiveUserBandEmail with a numeric code. Each other tab
 * opens its dialog through DialogManager and then closes this one.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorix.DialogManager;
import com.elnorix.base.BaseDialog2;
import com.elnorix.login.LoginDialog2;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.ToastUtil;
import com.elnorix.util.Utils;
import com.elnorix.util.widget.ButtonStyles;
import com.elnorix.util.widget.DisplayUtil;
import com.elnorix.util.widget.ViewHolder;

/**
 * 用户中心：绑定邮箱
 */
public class BandEmailDialog extends BaseDialog2<BandEmailView,UserCenterPresenter> implements BandEmailView,View.OnClickListener{

    /**
     * These are the shared user-center tab views; each one uses this dialog as its click listener.
     */
    private TextView backView;
    private Button modifyPwdButton;
    private Button findPwdButton;
    private Button bandEmailButton;
    private Button bandPhoneButton;
    private Button cancellationButton;
    private Button commitButton;

    /**
     * The second field holds the account's current password, which is sent with the email for the
     * bind request.
     */
    private EditText accountEdit,oldPwdEdit,emailEdit;

    /**
     * The dialog style is found by name at runtime, so the elnorix_dialog style must exist in the
     * host app's resources.
     */
    public BandEmailDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "elnorix_dialog"));
    }

    @Override
    protected UserCenterPresenter createPresenter() {
        // BaseDialog2 uses this presenter; it is the object that later calls receiveUserBandEmail.
        return new UserCenterPresenter();
    }

    @Override
    protected void initView(ViewHolder vh) {
        // IDs are looked up by name through ResourceUtil, so the layout must contain views with
        // exactly these names, or the casts and listener setup fail.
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
        //绑定邮箱页面默认定位到本页
        bandEmailButton.setEnabled(false);
        accountEdit = (EditText) vh.getView(ResourceUtil.getId(getViewContext(), "usercenter_account_edit"));
        oldPwdEdit = (EditText) vh.getView(ResourceUtil.getId(getViewContext(),"old_pwd_edit"));
        // The email input is the view named new_pwd_edit, so the layout must keep that name for
        // this field.
        emailEdit = (EditText)vh.getView(ResourceUtil.getId(getViewContext(),"new_pwd_edit"));
        // The account field is filled only when a username was saved under the elnorix
        // preferences; otherwise it keeps the layout's default text.
        String account = Utils.getSharedPreferences(getViewContext(), "elnorix", "username");
        if(!TextUtils.isEmpty(account)){
            accountEdit.setText(account);
        }
        //按钮背景设置
        bandEmailButton.setBackground(ButtonStyles.generateButtonshare(DisplayUtil.dip2px(getViewContext(), 2), SDKSettings.fristColor));
    }

    @Override
    protected int getLayoutId() {
        // Layouts are also found by name, which lets the host app supply its own copy of the file.
        return ResourceUtil.getLayoutId(getViewContext(), "elnorix_user_center_band_email_dialog");
    }

    @Override
    public void onClick(View v) {
        // Resource IDs are only known at runtime, so the branches compare against looked-up values
        // with if/else instead of a switch.
        int id = v.getId();
        // The band_email tab is disabled on this page, so it has no branch here and a click on it
        // does nothing.
        if(id==ResourceUtil.getId(getViewContext(),"modify_pwd")){
            //跳转至修改密码
            DialogManager.getInstance().startDialogView(getViewContext(),ModifyPwdDialog.class);
            // The next dialog is started before this one is dismissed, so a user-center page stays
            // on screen during the switch.
            dismissDiglogView();
        }else if(id == ResourceUtil.getId(getViewContext(),"find_pwd")){
            //找回密码
            DialogManager.getInstance().startDialogView(getViewContext(),FindPwdDialog.class);
            dismissDiglogView();
        }else if(id==ResourceUtil.getId(getViewContext(),"usercener_back")){
            //返回登陆界面
            DialogManager.getInstance().startDialogView(getViewContext(), LoginDialog2.class);
            dismissDiglogView();
        }else if(id==ResourceUtil.getId(getViewContext(),"band_phone")){
            //绑定手机号
            DialogManager.getInstance().startDialogView(getViewContext(), BandPhoneDialog.class);
            dismissDiglogView();
        }else if(id==ResourceUtil.getId(getViewContext(),"usercenter_commit")){
            //提交绑定邮箱
            presenter.userBandEmail(getViewContext(),accountEdit.getEditableText().toString(),oldPwdEdit.getEditableText().toString(),
                    emailEdit.getEditableText().toString());
        }else if(id == ResourceUtil.getId(getViewContext(),"cancellation")){
            //注销账号
            DialogManager.getInstance().startDialogView(getViewContext(),CancellationDialog.class);
            dismissDiglogView();
        }
    }

    /**
     * Maps the server result to the UI: 0 shows a confirmation dialog, 1, -7, -8 and -9 each show
     * their own toast, and any other code shows one general failure toast. The message argument is
     * not used.
     */
    @Override
    public void receiveUserBandEmail(int responseCode, String meg) {
        if(responseCode==0){
            // On success the page stays open, so the user can see the result and bind again.
            TipDialog.Builder builder=new TipDialog.Builder(getViewContext());
            builder.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After the tip dialog closes, the password and email fields are cleared, but
                    // the account field is kept for the next attempt.
                    builder.dialogDismiss();
                    //清空输入框
                    oldPwdEdit.setText(null);
                    emailEdit.setText(null);
                }
            });
            builder.Create().show();
        }else if(responseCode==1){
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_band_email_fail_1")));
        }else if(responseCode==-7){
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_band_email_fail_7")));
        }else if(responseCode==-8){
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_band_email_fail_8")));
        }else if(responseCode==-9){
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_band_email_fail_9")));
        }else{
            // This is the fallback for every code not handled above, for example 5 or -3.
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_band_email_fail_fu1")));
        }
    }
}
