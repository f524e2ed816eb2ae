/*
 * Gson model of the reply to a real-name submission. It holds the tip, the verify result and the
 * identity status, plus the nested remaining-forbidden-time block, which stays null when the key
 * is absent.
 */
package com.dorrevik.antiaddiction.data;

import com.google.gson.annotations.SerializedName;

/**
 * 实名信息提交返回值
 */
public class SubmitRealNameTO {
    /**
     * 提示文案
     */
    @SerializedName("tip")
    private String tip;
    /**
     * 认证结果
     */
    @SerializedName("verify")
    private int verify;
    /**
     * 用户防沉迷身份
     */
    @SerializedName("identityStatus")
    private int identityStatus;

    /**
     * This uses the same JSON key as OnlineTimeResultTO, so one RemainForbidOnLineTimeResultTO
     * shape serves both replies, and changing that class affects both.
     */
    @SerializedName("remainForbidOnLineTimeResult")
    private RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO;


    public int getIdentityStatus() {
        return identityStatus;
    }

    public RemainForbidOnLineTimeResultTO getRemainForbidOnLineTimeResultTO() {
        return remainForbidOnLineTimeResultTO;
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

    public void setRemainForbidOnLineTimeResultTO(RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO) {
        this.remainForbidOnLineTimeResultTO = remainForbidOnLineTimeResultTO;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

}
