/*
 * A JavaScript bridge bound to one Activity. Two methods launch external chat intents and return
 * whether an activity accepted them. The payCompletion overloads post to the UI thread, report the
 * result to the listener held by SdkCenter and then finish the Activity.
 */
package com.cy.yyjia.sdk.js;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

/**
 * JS交互
 */
public class SdkJs {

    private Activity mActivity;
    public SdkJs(Activity mActivity){
        this.mActivity = mActivity;

    }

    /****************
     * 发起添加群流程，调用 joinQQGroup(key) 即可发起手Q客户端申请加群
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    @JavascriptInterface
    public boolean joinQQGroup(final String key) {
        Intent intent = new Intent();
        // The key is appended unescaped after an already percent-encoded query, so any reserved
        // characters in it become part of that query.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // Any exception here, not just ActivityNotFoundException, makes the page receive
            // false.
            mActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @JavascriptInterface
    public boolean openQQChart(final String QQ){
        try {
            // The value is concatenated raw into the uin query parameter.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + QQ;//uin是发送过去的qq号码
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mActivity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @JavascriptInterface
    public void payCompletion(final String status , final String orderId ,final String msg){
        LogUtils.E("---status----:"+status);
        // UI work and listener calls are moved to the main thread because bridge methods run on a
        // WebView thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only "success" reports onSuccess with the status and orderId. Any other
                // non-empty status shows msg and calls onError().
                if("success".equals(status)){
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity,"yyj_sdk_pay_success"));
                    SdkCenter.getInstance().getPayListener().onSuccess(status,orderId);
                }else{
                    // A null or empty status calls neither listener method, yet the Activity is
                    // still finished below.
                    if(!TextUtils.isEmpty(status)) {
                        ToastUtils.showShortToast(mActivity, msg);
                        SdkCenter.getInstance().getPayListener().onError();
                    }
                }
                if(mActivity != null){
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * Same flow as the three-argument form, for pages that also pass a game id.
     */
    @JavascriptInterface
    public void payCompletion(final String status , final String orderId ,final String msg ,final String gameId){
        LogUtils.E("---status----:"+status);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if("success".equals(status)){
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity,"yyj_sdk_pay_success"));
                    SdkCenter.getInstance().getPayListener().onSuccess(status,orderId);
                }else{
                    if(!TextUtils.isEmpty(status)) {
                        ToastUtils.showShortToast(mActivity, msg);
                        SdkCenter.getInstance().getPayListener().onError();
                    }
                }
                if(mActivity != null){
                    mActivity.finish();
                }
            }
        });
    }

}
