/*
 * Presenter for phone binding. Each method posts account, password and phone, plus the code when
 * binding, to the user server. The server's code and msg then go to the attached BandPhoneView on
 * the main thread.
 */
package com.elnorix.usercenter;

import android.content.Context;

import com.elnorix.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class BandPhonePresenter extends BasePresenter<BandPhoneView> {

    /**
     * 获取验证码：0已发送，-1失败，-7手机号已被绑定，-8账号已绑定手机，-9密码错误
     */
    public void userBandPhoneGetCode(Context context, String account, String pwd, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("pwd", pwd);
        params.put("phone", phone);
        // Network or parse failures also arrive as -1, through post's defaults.
        post("user/send_phone_code", params, new ResultCallback() {
            @Override
            public void onResult(int responseCode, String msg) {
                // Runs on the main thread, and the view must already be attached.
                view.receiveUserBandPhoneGetCode(responseCode, msg);
            }
        });
    }

    /**
     * 绑定手机号：0成功，-1失败
     */
    public void userBandPhone(Context context, String account, String pwd, String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("pwd", pwd);
        params.put("phone", phone);
        params.put("code", code);
        post("user/band_phone", params, new ResultCallback() {
            @Override
            public void onResult(int responseCode, String msg) {
                view.receiveUserBandPhone(responseCode, msg);
            }
        });
    }
}
