/*
 * T is the parsed type handed to onSuccess; onError receives a numeric code, a message and an
 * exception.
 */
package com.cy.yyjia.sdk.http;

import android.content.Context;

/**
 * 网络请求回调。setResponse 在主线程收到响应体，由各返回格式解析后调用 onSuccess 或 onError
 */
public abstract class HttpResultListener<T> {

    public abstract void setResponse(Context context, String result);

    public abstract void onSuccess(T result);

    public abstract void onError(int code, String msg, Exception e);
}
