/*
 * Gson model with a verify code, tip text and identity status, the same three keys
 * SubmitRealNameTO and OnlineTimeResultTO carry. Missing ints read 0 and a missing tip reads null.
 */
package com.dorrevik.antiaddiction.data;

import com.google.gson.annotations.SerializedName;

public class PreChargeTO {

    @SerializedName("verify")
    private int verify;

    @SerializedName("tip")
    private String tip;

    @SerializedName("identityStatus")
    private int identityStatus;

    public int getIdentityStatus() {
        return identityStatus;
    }

    public String getTip() {
        return tip;
    }

    public int getVerify() {
        return verify;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }
}
