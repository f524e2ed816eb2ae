/*
 * Callback receiving the modify-password result code and server message on the main thread.
 */
package com.elnorix.usercenter;

/**
 * 用户中心：修改密码结果
 */
public interface ModifyPwdView {

    void receiveUserModifyPwd(int responseCode, String meg);
}
