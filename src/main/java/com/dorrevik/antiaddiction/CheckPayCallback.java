package com.dorrevik.antiaddiction;

/**
 * 支付前校验回调
 * code: 200 允许支付；199 异常或未初始化；301 不允许支付；302 游客选择前往实名
 */
public interface CheckPayCallback {
    void callback(int code, String msg);
}
