/*
 * Implements IPay by accepting every pay method and handing each order to ChannelSDK.pay once
 * HuoUnionSDK has an Activity.
 */
package com.zenrotor.huounion.hongguo32004;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;

/**
 * 支付，转交渠道SDK处理
 */
public class PayImpl implements IPay {

    public PayImpl(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Every method name is accepted, so the channel SDK handles all payments.
        return true;
    }

    @Override
    public void pay(PayInfoWrapper payInfoW, UserToken userToken) {
        if (HuoUnionSDK.getInstance().getContext() == null) {
            //判断是否存在上下文
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败，关闭游戏重启试试");
            return;
        }
        // ChannelSDK.pay reports the order's ext string as the failure message if the channel call
        // throws.
        String problemUrl = payInfoW.orderInfo.getExt();

        ChannelSDK.getInstance().pay(payInfoW, problemUrl, userToken);
    }


}
