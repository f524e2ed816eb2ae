/*
 * Callback a view implements to receive the bind-email result code and message.
 */
package com.elnorix.usercenter;

/**
 * 用户中心：绑定邮箱结果
 */
public interface BandEmailView {

    void receiveUserBandEmail(int responseCode, String meg);
}
