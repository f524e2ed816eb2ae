package com.dorrevik.antiaddiction;

/**
 * 提交结果回调
 * code: 200 成功；199 异常或未初始化；401 服务端拒绝（上报支付）
 */
public interface CommitCallback {
    void callback(int code, String msg);
}
