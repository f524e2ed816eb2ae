/*
 * Base class for third-party SDK integration, with overridable hooks for login, payment, lifecycle
 * and activity events, most of which do nothing by default. SDKInit stores the activity and
 * callback that getActivity and getSdkCallback later return. SDKLogout reports through that stored
 * callback, so SDKInit must run first. SDKExit and showIndulgeDialog provide default dialogs that
 * a subclass may keep or replace.
 */
package com.elnorix.third.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

import com.elnorix.DialogBuilder;
import com.elnorix.IndulgeDialog;

import java.util.HashMap;

/**
 * 和第三方SDK业务处理对接类
 */
public class BaseSDK {

    /**
     * Set only by SDKInit; it stays null until SDKInit is called.
     */
    private Activity activity;
    /**
     * Used by SDKLogout, so calling SDKLogout before SDKInit would dereference null.
     */
    private SdkCallback callback;


    /**
     * The constructor is protected, so instances come from subclasses or from code in the same
     * package.
     */
    protected BaseSDK() {}

    /**
     * SDK初始化，保存Activity和SdkCallback
     */
    public void SDKInit(Activity activity, SdkCallback callback, Object obj){
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 用户登录
     */
    public void SDKLogin(Activity activity, SdkCallback callback,String loginExtras){
    }

    /**
     * 用户中心
     */
    public void SDKUserCenter(Activity activity, SdkCallback callback,String usercenterExtras){
    }


    /**
     * payArgsMap carries payment arguments by key; the default does nothing and never calls the
     * callback.
     */
    public void SDKPay(Activity activity, HashMap<String, Object> payArgsMap,SdkCallback callback){}

    /**
     * 客服界面
     */
    public void showCustomerService(Activity activity){}

    /**
     * 数据上报接口
     */
    public void SDKUploadInfo(Activity activity, SdkCallback callback,String infoExtras){}

    /**
     * 设置SDK退出监听器
     */
    public void setSDKLogoutListener(Activity activity, SdkCallback callback,String exitExtras){}

    /**
     * sdk的退出接口
     */
    public void SDKExit(final Activity activity,final SdkCallback callback,String exitExtras){
        // The default exit asks for confirmation first; the game is told to exit only when the
        // positive button is pressed.
        DialogBuilder.Builder builder = new DialogBuilder.Builder(activity);
        builder.setPositiveButton(
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The callback passed to this method is used, not the one stored by
                        // SDKInit, and it reports true with an empty message.
                        callback.onExiGameCallback(true, "");
                    }
                });
        // The negative button only closes the dialog, so the game keeps running and the callback
        // is not called.
        builder.setnegativeButton(new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.Create().show();
    }

    /**
     * 用户注销
     */
    public void SDKLogout(){
        // Reports a logout the game itself started, with success set to true.
        this.getSdkCallback().onLogOutCallback(true, "game logout");
    }

    /**
     * SDK的内容提供商店
     */
    public void SDKOpenShop(Activity activity, HashMap<String, Object> extras){}

    /**
     * 获取SDK接入方的信息
     */
    public String getSDKextraInfo(Activity activity) {
        // An empty string means there is no extra information, not an error.
        return "";
    }

    /**
     * 获取SDK参数列表信息
     */
    public String getSDKExtraInfo(){
        return "";
    }

    /**
     * The default ignores permission results; subclasses that request permissions override this
     * method.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode
            , String[] permissions, int[] grantResults){

    }

    public void onNewIntent(Activity activity, Intent intent){}


    public void onActivityResult(int requestCode, int resultCode, Intent data){}

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }

    //Activity的生命周期同步给SDK
    public void onCreate(Activity activity){}


    public void onStart(Activity activity){}


    public void onResume(Activity activity){}


    public void onPause(Activity activity){}


    public void onRestart(Activity activity){}


    public void onStop(Activity activity){}


    public void onDestroy(Activity activity){}

    /**
     * The getters are final, so every subclass reads the same state that SDKInit set.
     */
    public final Activity getActivity() {
        return activity;
    }

    public final SdkCallback getSdkCallback() {
        return callback;
    }

    /**
     * Shows an IndulgeDialog with the given tip, and any clicks go to the listener.
     */
    public void showIndulgeDialog(Activity activity, String tip, boolean isBaseDialog, IndulgeDialog.OnDialogClickListener listener){
        IndulgeDialog dialog = new IndulgeDialog(activity);
        dialog.setMessage(tip);
        if (isBaseDialog) {
            // When isBaseDialog is set, the dialog is given the activity through setRealDialogView
            // before it is shown; otherwise that step is skipped.
            dialog.setRealDialogView(activity);
        }
        dialog.setOnMyDialogClickListener(listener);
        dialog.show();
    }
}
