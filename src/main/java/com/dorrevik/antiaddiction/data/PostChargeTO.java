/*
 * Gson model of the charge-report reply, holding identityStatus and realNameStatus as ints that
 * read 0 when the server leaves them out.
 */
package com.dorrevik.antiaddiction.data;

import com.google.gson.annotations.SerializedName;

/**
 * 充值上报接口返回值
 *
 *
 */
public class PostChargeTO {

    @SerializedName("identityStatus")
    private int identityStatus;

    @SerializedName("realNameStatus")
    private int realNameStatus;

    public int getIdentityStatus() {
        return identityStatus;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }
}
