package com.dorrevik.antiaddiction.net;

/**
 * 网络请求结果回调
 */
public interface IHttpCallback {
    /**
     * @param result 解密后的返回内容
     */
    void onSuccess(String result);

    void onFailure(int code, String msg);
}
