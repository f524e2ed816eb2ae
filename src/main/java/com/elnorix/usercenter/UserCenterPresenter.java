/*
 * Presenter for email binding. It posts account, password and email to the bind-email endpoint and
 * passes the code and msg to the BandEmailView on the main thread.
 */
package com.elnorix.usercenter;

import android.content.Context;

import com.elnorix.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class UserCenterPresenter extends BasePresenter<BandEmailView> {

    /**
     * 绑定邮箱：0成功，1邮箱已被其他账号绑定，-7邮箱格式错误，-8账号已绑定邮箱，-9密码错误
     */
    public void userBandEmail(Context context, String account, String pwd, String email) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("pwd", pwd);
        params.put("email", email);
        // Network or parse failures arrive as code -1.
        post("user/band_email", params, new ResultCallback() {
            @Override
            public void onResult(int responseCode, String msg) {
                view.receiveUserBandEmail(responseCode, msg);
            }
        });
    }
}
