package com.dorrevik.antiaddiction;

/**
 * 登录校验回调
 * code: 200 成功；198 参数缺失；199 网络或数据异常；201 游客被拒绝登录；202 游客选择前往实名；
 * 203 游戏中被限制下线；204 游戏中游客选择前往实名
 */
public interface CheckLoginCallback {
    void callback(int code, String msg);
}
