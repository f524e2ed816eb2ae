/*
 * Collects request parameters in insertion order, URL-encoding each value as UTF-8 when it is
 * added. getParams returns a fresh copy, so callers can change it freely.
 */
package com.cy.yyjia.sdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * http请求有关类
 */

public class HttpRequest {

    private Map<String, String> mParams;

    public HttpRequest() {
        mParams = new LinkedHashMap<>();
    }

    public Map getParams() {
        final Map<String, String> params = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        return params;
    }

    public void put(String key, String value) {
        try {
            // For example, put("name", "a b") stores "a+b". A null value makes URLEncoder.encode
            // throw NullPointerException, which this catch does not handle.
            mParams.put(key, URLEncoder.encode(value, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
