package com.dorrevik.antiaddiction.net;

import java.util.Map;

/**
 * 网络请求执行器，可通过 AntiAddictionSdk.setHttpExecutor 替换默认实现
 */
public interface IHttpExecutor {
    /**
     * @param reqType 请求类型
     * @param url     完整的接口地址
     * @param headers 请求头
     * @param params  表单参数
     */
    void performRequest(int reqType, String url, Map<String, String> headers, Map<String, String> params,
                        IHttpCallback callback);
}
