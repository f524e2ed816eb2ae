/*
 * Gson fills code, msg and data from the JSON keys of the same names; T is the payload type,
 * supplied through a TypeToken at parse time. Missing keys leave code at 0 and msg and data null.
 */
package com.dorrevik.antiaddiction.data;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回值的外层，code 为 200 时成功
 */
public class BaseTO<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
