/*
 * Gson model of the remaining forbidden-online time: a seconds count, a tip and a localTimestamp.
 * Both OnlineTimeResultTO and SubmitRealNameTO nest it under the remainForbidOnLineTimeResult key.
 */
package com.dorrevik.antiaddiction.data;

import com.google.gson.annotations.SerializedName;

/**
 * 剩余禁止在线时间数据
 *
 *
 */
public class RemainForbidOnLineTimeResultTO {

    /**
     * Held as long rather than int, so numbers beyond the int range still parse.
     */
    @SerializedName("seconds")
    private long seconds;

    @SerializedName("tip")
    private String tip;

    @SerializedName("localTimestamp")
    private long localTimestamp;

    public long getLocalTimestamp() {
        return localTimestamp;
    }

    public long getSeconds() {
        return seconds;
    }

    public String getTip() {
        return tip;
    }

    public void setLocalTimestamp(long localTimestamp) {
        this.localTimestamp = localTimestamp;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
