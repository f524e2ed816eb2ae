/*
 * Callback for the two phone-binding results, with one method per server request.
 */
package com.elnorix.usercenter;

/**
 * 用户中心：获取验证码和绑定手机号结果
 */
public interface BandPhoneView {

    void receiveUserBandPhone(int responseCode, String meg);

    void receiveUserBandPhoneGetCode(int responseCode, String meg);
}
