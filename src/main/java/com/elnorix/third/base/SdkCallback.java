package com.elnorix.third.base;

/**
 * 第三方SDK结果回调给接入方
 */
public interface SdkCallback {

    /**
     * 退出游戏，true表示确认退出
     */
    void onExiGameCallback(boolean isExit, String msg);

    /**
     * 注销账号
     */
    void onLogOutCallback(boolean isSuccess, String msg);
}
