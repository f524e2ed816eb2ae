/*
 * Turns a successful response string into an object of the given type with Gson and passes it to
 * the typed onSuccess; any exception in that step is reported through onFailure with code 402.
 */
package com.dorrevik.antiaddiction.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 该类关联服务端Data内容的解析。
 */
public abstract class GsonHttpCallback<R> implements IHttpCallback {

    /**
     * Passed in explicitly because R is erased at runtime and Gson needs the concrete type.
     */
    private Type rType;

    public GsonHttpCallback(Type rType) {
        this.rType = rType;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            R response = new Gson().fromJson(result, rType);
            onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
            // Also reached when the typed onSuccess itself throws, since that call sits inside the
            // same try.
            onFailure(402, "parse error");
        }
    }

    public abstract void onSuccess(R response);
}
