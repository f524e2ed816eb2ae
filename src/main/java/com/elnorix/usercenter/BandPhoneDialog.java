/*
 * User-center page that binds a phone number to an account using an SMS code. A get-code request
 * goes to the presenter; when it succeeds, a 60-second countdown locks the get-code view, and a
 * ContentObserver on the SMS provider can put an incoming code into the code field. A commit sends
 * the account, password, phone and code, and the result arrives in receiveUserBandPhone. Tab
 * clicks switch pages through DialogManager. onStop cancels the countdown and unregisters the
 * observer, so a closed page receives no more SMS.
 */
package com.elnorix.usercenter;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorix.DialogManager;
import com.elnorix.base.BaseDialog2;
import com.elnorix.login.LoginDialog2;
import com.elnorix.util.ResourceUtil;
import com.elnorix.util.SDKSettings;
import com.elnorix.util.SmsObserver;
import com.elnorix.util.ToastUtil;
import com.elnorix.util.Utils;
import com.elnorix.util.widget.ButtonStyles;
import com.elnorix.util.widget.DisplayUtil;
import com.elnorix.util.widget.ViewHolder;

/**
 * 用户中心：绑定手机号
 */
public class BandPhoneDialog extends BaseDialog2<BandPhoneView,BandPhonePresenter> implements BandPhoneView,View.OnClickListener{
    private TextView backView;
    private Button modifyPwdButton;
    private Button findPwdButton;
    private Button bandEmailButton;
    private Button bandPhoneButton;
    private Button cancellationButton;
    private Button commitButton;
    private EditText accountEdit,oldPwdEdit,phoneEdit,codeEdit;
    private TextView getCodeView;

    /**
     * Created only when the layout has a code field; onStop checks it for null before
     * unregistering.
     */
    private SmsObserver smsObserver;
    /**
     * An SMS code is copied into the field only while this is true. It is set when a code is sent
     * or a bind reply is 0 or 2, and cleared after the first code is filled in, so later messages
     * cannot overwrite it.
     */
    private boolean waitingForCode = false;
    public BandPhoneDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "elnorix_dialog"));
    }

    /**
     * With a 60000 ms total and 1000 ms ticks, the label counts down about once per second for one
     * minute.
     */
    private long timeoutMillis = 60000;
    private long tickIntervalMillis = 1000;
    /**
     * The timer is built when the field is initialised, so the same instance is restarted for
     * every code request.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(timeoutMillis, tickIntervalMillis) {
        @Override
        public void onTick(long millis) {
            try {
                if (getCodeView != null) {
                    // Remaining milliseconds are floored to whole seconds; for example, 42750 ms
                    // shows as the localised prefix followed by 42s.
                    getCodeView.setText(getViewContext().getString(ResourceUtil.getStringId(getViewContext(), "elnorix_get_code_time")) + millis/1000 + "s");
                }
            }catch (Exception e){
                // Errors are caught so that a tick arriving after the views are gone only logs a
                // stack trace instead of crashing.
                e.printStackTrace();
            }
        }
        @Override
        public void onFinish() {
            try {
                if (getCodeView != null) {
                    // When the countdown ends, the view is enabled again and shows the get-code
                    // label, so the user can ask for a new code.
                    getCodeView.setEnabled(true);
                    getCodeView.setText(ResourceUtil.getStringId(getViewContext(), "elnorix_get_code"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * CountDownTimer.cancel does not run onFinish, so onFinish is called directly first to reset
     * the get-code view straight away.
     */
    private void cancelCountDown(){
        if(countDownTimer!=null){
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onStop() {
        // The base class's onStop runs first, then this page's own cleanup.
        super.onStop();
        // A closed page stops its countdown and hears no more SMS.
        cancelCountDown();
        // Unregistering matters because the observer is registered on the app-wide ContentResolver
        // and would otherwise outlive the dialog.
        if (smsObserver != null) {
            getViewContext().getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    protected BandPhonePresenter createPresenter() {
        // This presenter calls back into receiveUserBandPhone and receiveUserBandPhoneGetCode.
        return new BandPhonePresenter();
    }

    @Override
    protected void initView(ViewHolder vh) {
        backView = (TextView) vh.getView(ResourceUtil.getId(getViewContext(), "usercener_back"));
        modifyPwdButton = (Button) vh.getView(ResourceUtil.getId(getViewContext(), "modify_pwd"));
        findPwdButton = (Button) vh.getView(ResourceUtil.getId(getViewContext(), "find_pwd"));
        bandEmailButton = (Button) vh.getView(ResourceUtil.getId(getViewContext(), "band_email"));
        bandPhoneButton = (Button) vh.getView(ResourceUtil.getId(getViewContext(), "band_phone"));
        commitButton = (Button) vh.getView(ResourceUtil.getId(getViewContext(), "usercenter_commit"));
        modifyPwdButton.setOnClickListener(this);
        findPwdButton.setOnClickListener(this);
        bandEmailButton.setOnClickListener(this);
        bandPhoneButton.setOnClickListener(this);
        // The cancellation button is looked up after the other tabs, but it is wired the same way.
        cancellationButton = (Button) vh.getView(ResourceUtil.getId(getViewContext(), "cancellation"));
        cancellationButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        //绑定手机页面默认定位到本页
        bandPhoneButton.setEnabled(false);
        accountEdit = (EditText) vh.getView(ResourceUtil.getId(getViewContext(), "usercenter_account_edit"));
        oldPwdEdit = (EditText) vh.getView(ResourceUtil.getId(getViewContext(),"old_pwd_edit"));
        // The phone input is the view named new_pwd_edit, the same name other pages use for their
        // second input.
        phoneEdit = (EditText)vh.getView(ResourceUtil.getId(getViewContext(),"new_pwd_edit"));
        codeEdit = (EditText) vh.getView(ResourceUtil.getId(getViewContext(),"code_edit"));
        getCodeView = (TextView)vh.getView(ResourceUtil.getId(getViewContext(),"get_code"));
        getCodeView.setOnClickListener(this);
        // Without a code field there is nowhere to put an SMS code, so no observer is registered.
        if (codeEdit != null) {
            // A Handler made with no arguments uses the looper of the thread running initView, so
            // handleMessage runs on that thread and can change the views.
            smsObserver = new SmsObserver(getViewContext(), new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // Only MSG_RECEIVED_CODE messages are handled; msg.obj is expected to contain
                    // the code, and toString gives the text to show.
                    if (msg.what == SmsObserver.MSG_RECEIVED_CODE) {
                        if (waitingForCode) {
                            String code = msg.obj.toString();
                            codeEdit.setText(code);
                            // Clearing the flag makes only the first code after a request reach
                            // the field.
                            waitingForCode = false;
                        }
                    }
                }
            });
            Uri uri = Uri.parse("content://sms");
            getViewContext().getContentResolver().registerContentObserver(uri, true, smsObserver);
        }
        // Unlike the other pages, the saved username is set even when it is empty or missing.
        accountEdit.setText(Utils.getSharedPreferences(getViewContext(), "elnorix", "username"));
        //按钮背景设置
        bandPhoneButton.setBackground(ButtonStyles.generateButtonshare(DisplayUtil.dip2px(getViewContext(), 2), SDKSettings.fristColor));
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(getViewContext(), "elnorix_user_center_band_phone_dialog");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == ResourceUtil.getId(getViewContext(),"modify_pwd")){
            //停掉计时器
            cancelCountDown();
            //跳转至修改密码
            DialogManager.getInstance().startDialogView(getViewContext(),ModifyPwdDialog.class);
            // Every tab switch starts the next dialog before it dismisses this one.
            dismissDiglogView();
        }else if(id == ResourceUtil.getId(getViewContext(),"find_pwd")){
            //停掉计时器
            cancelCountDown();
            //找回密码
            DialogManager.getInstance().startDialogView(getViewContext(),FindPwdDialog.class);
            dismissDiglogView();
        }else if(id==ResourceUtil.getId(getViewContext(),"usercener_back")){
            //返回登陆界面
            DialogManager.getInstance().startDialogView(getViewContext(), LoginDialog2.class);
            dismissDiglogView();
        }else if(id==ResourceUtil.getId(getViewContext(),"band_email")){
            //停掉计时器
            cancelCountDown();
            //绑定邮箱
            DialogManager.getInstance().startDialogView(getViewContext(), BandEmailDialog.class);
            dismissDiglogView();
        }else if(id == ResourceUtil.getId(getViewContext(),"get_code")){
            //获取手机验证码
            presenter.userBandPhoneGetCode(getViewContext(),accountEdit.getEditableText().toString(),oldPwdEdit.getEditableText().toString(),
                    phoneEdit.getEditableText().toString());
        }else if(id==ResourceUtil.getId(getViewContext(),"usercenter_commit")){
            //提交绑定手机号
            //停掉计时器
            cancelCountDown();
            // The countdown is reset before the bind request, so the get-code view is usable again
            // whatever the result.
            presenter.userBandPhone(getViewContext(),accountEdit.getEditableText().toString(),oldPwdEdit.getEditableText().toString(),
                    phoneEdit.getEditableText().toString(),codeEdit.getEditableText().toString());
        }else if(id == ResourceUtil.getId(getViewContext(),"cancellation")){
            //注销账号
            DialogManager.getInstance().startDialogView(getViewContext(),CancellationDialog.class);
            // This branch does not stop the countdown itself; onStop stops it when the dialog
            // closes.
            dismissDiglogView();
        }

    }

    @Override
    public void receiveUserBandPhone(int responseCode, String meg) {
        // Code 0 means the phone is bound, so the page closes after a toast. Code -1 shows a
        // failure toast, code 2 only sets the code flag, and any other code is ignored.
        if(responseCode==0){
            waitingForCode = true;
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_band_phone_success")));
            //停掉计时器
            cancelCountDown();
            // Dismissing leads to onStop, which also unregisters the SMS observer.
            dismissDiglogView();
        }else if(responseCode==-1){
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_band_phone_fail")));
        }else if(responseCode == 2){
            // Code 2 leaves the page open and keeps it ready to accept an SMS code.
            waitingForCode = true;
        }
    }

    @Override
    public void receiveUserBandPhoneGetCode(int responseCode, String meg) {
        // Only code 0 starts the countdown; codes -1, -7, -8 and -9 each show their own toast, and
        // any other code is ignored.
        if(responseCode == 0){
            //发送验证码成功，开始倒计时
            waitingForCode = true;
            // The view is disabled so no second request can be sent while the countdown runs;
            // onFinish enables it again.
            getCodeView.setEnabled(false);
            // This label stays until the timer's first tick replaces it with the localised prefix
            // and the remaining seconds.
            getCodeView.setText("60s");
            countDownTimer.start();
        }else if(responseCode == -1){
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_get_phone_code_fail")));
        }else if(responseCode == -7){
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_band_phone_hasband")));
        }else if(responseCode == -8){
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_band_account_hasband")));
        }else if(responseCode == -9){
            ToastUtil.show(getViewContext(), getViewContext().getString(ResourceUtil.getStringId(getViewContext(),"elnorix_band_pwd_error")));
        }
    }
}
