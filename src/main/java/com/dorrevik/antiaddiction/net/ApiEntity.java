/*
 * Pairs an endpoint address with its plain parameters and produces the encrypted form that is
 * sent.
 */
package com.dorrevik.antiaddiction.net;

import io.fennemex.oversea.security.FennemexCodecUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次接口请求：地址和已签名的参数
 */
public class ApiEntity {

    /**
     * Public so callers pass it straight to HttpHelper.submit.
     */
    public String url;

    private Map<String, String> params;

    public ApiEntity(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    /**
     * 提交用的参数：参数名不变，每个值（包括签名）加密
     */
    public Map<String, String> getEncryptParams() {
        // A new LinkedHashMap is built on every call, so keys keep the source map's iteration
        // order and the stored params stay unencrypted for later calls.
        Map<String, String> encryptParams = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            encryptParams.put(entry.getKey(), FennemexCodecUtil.encrypt(FennemexCodecUtil.TYPE_SDK, entry.getValue()));
        }
        return encryptParams;
    }
}
