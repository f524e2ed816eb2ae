/*
 * Gson model of an online-time result: tip text, verify code, remaining minutes, identity status,
 * report interval, a relogin flag and an action-report flag. It also nests a block for the
 * remaining forbidden time. InitTO carries one under onlineTimeResult.
 */
package com.dorrevik.antiaddiction.data;

import com.google.gson.annotations.SerializedName;

/**
 * 在线时段数据和提醒
 *
 *
 */
public class OnlineTimeResultTO {

    @SerializedName("tip")
    private String tip;

    @SerializedName("verify")
    private int verify;

    @SerializedName("remainOnLineTimeMinutes")
    private int remainOnLineTimeMinutes;

    @SerializedName("identityStatus")
    private int identityStatus;

    /**
     * The JSON key is remainForbidOnLineTimeResult, while the field and its accessors add a TO
     * suffix. The annotation is what links them, so keep it when renaming.
     */
    @SerializedName("remainForbidOnLineTimeResult")
    private RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO;

    @SerializedName("onLineTimeReportInterval")
    private int onLineTimeReportInterval;

    /**
     * Like the other int codes here, needReLogin reads 0 when the key is missing. Nothing in this
     * class gives the numbers a meaning.
     */
    @SerializedName("needReLogin")
    private int needReLogin;

    @SerializedName("enableUserActionReport")
    private int enableUserActionReport;

    public int getEnableUserActionReport() {
        return enableUserActionReport;
    }

    public int getIdentityStatus() {
        return identityStatus;
    }

    public int getNeedReLogin() {
        return needReLogin;
    }

    public int getOnLineTimeReportInterval() {
        return onLineTimeReportInterval;
    }

    public RemainForbidOnLineTimeResultTO getRemainForbidOnLineTimeResultTO() {
        return remainForbidOnLineTimeResultTO;
    }

    public int getRemainOnLineTimeMinutes() {
        return remainOnLineTimeMinutes;
    }

    public String getTip() {
        return tip;
    }

    public int getVerify() {
        return verify;
    }

    public void setEnableUserActionReport(int enableUserActionReport) {
        this.enableUserActionReport = enableUserActionReport;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    public void setNeedReLogin(int needReLogin) {
        this.needReLogin = needReLogin;
    }

    public void setOnLineTimeReportInterval(int onLineTimeReportInterval) {
        this.onLineTimeReportInterval = onLineTimeReportInterval;
    }

    public void setRemainForbidOnLineTimeResultTO(RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO) {
        this.remainForbidOnLineTimeResultTO = remainForbidOnLineTimeResultTO;
    }

    public void setRemainOnLineTimeMinutes(int remainOnLineTimeMinutes) {
        this.remainOnLineTimeMinutes = remainOnLineTimeMinutes;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

}
