/*
 * Gson model of the init response. It combines the uid, identity status and report interval with
 * three nested objects: the online-time result, the global rule config and the business config.
 * AntiAddictionSdk.getIdentityStatus reads identityStatus from the copy that BusinessContext
 * keeps.
 */
package com.dorrevik.antiaddiction.data;

import com.google.gson.annotations.SerializedName;

/**
 * 初始化接口返回值实体类
 *
 *
 */
public class InitTO {

    @SerializedName("uid")
    private String uid;

    @SerializedName("identityStatus")
    private int identityStatus;

    /**
     * The onLineTimeReportInterval key is also carried by OnlineTimeResultTO, so the interval can
     * come both at init and with later online-time results.
     */
    @SerializedName("onLineTimeReportInterval")
    private int onLineTimeReportInterval;

    /**
     * The nested objects stay null when their keys are absent, while the int fields fall back to
     * 0.
     */
    @SerializedName("onlineTimeResult")
    private OnlineTimeResultTO onlineTimeResult;

    @SerializedName("globalRuleConfigTO")
    private GlobalRuleConfigTO globalRuleConfigTO;

    @SerializedName("businessConfig")
    private BusinessConfigTO businessConfig;



    public BusinessConfigTO getBusinessConfig() {
        return businessConfig;
    }

    public GlobalRuleConfigTO getGlobalRuleConfigTO() {
        return globalRuleConfigTO;
    }

    public int getIdentityStatus() {
        return identityStatus;
    }

    public int getOnLineTimeReportInterval() {
        return onLineTimeReportInterval;
    }

    public OnlineTimeResultTO getOnlineTimeResult() {
        return onlineTimeResult;
    }

    public String getUid() {
        return uid;
    }

    public void setBusinessConfig(BusinessConfigTO businessConfig) {
        this.businessConfig = businessConfig;
    }

    public void setGlobalRuleConfigTO(GlobalRuleConfigTO globalRuleConfigTO) {
        this.globalRuleConfigTO = globalRuleConfigTO;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    public void setOnLineTimeReportInterval(int onLineTimeReportInterval) {
        this.onLineTimeReportInterval = onLineTimeReportInterval;
    }

    public void setOnlineTimeResult(OnlineTimeResultTO onlineTimeResult) {
        this.onlineTimeResult = onlineTimeResult;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
