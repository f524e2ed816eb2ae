/*
 * Gson model of the business configuration delivered under the businessConfig key of the init
 * response in InitTO. Each field has an explicit SerializedName equal to its Java name, so
 * renaming a field keeps its JSON key only if the annotation stays. Int fields read 0 when their
 * key is absent, and touristLimitTip reads null.
 */
package com.dorrevik.antiaddiction.data;

import com.google.gson.annotations.SerializedName;

public class BusinessConfigTO {
    /**
     * The switches are held as int, so the JSON must give numbers. A true/false value at one of
     * these keys would make Gson fail to parse the whole response.
     */
    @SerializedName("enableGlobalUnderageOnline")
    private int enableGlobalUnderageOnline;
    @SerializedName("enableGlobalUnderageCharge")
    private int enableGlobalUnderageCharge;
    @SerializedName("enableGlobalTouristOnline")
    private int enableGlobalTouristOnline;
    @SerializedName("enableGlobalTouristCharge")
    private int enableGlobalTouristCharge;
    /**
     * The realNameStatus key also appears in PostChargeTO, so the charge-report reply carries the
     * same field.
     */
    @SerializedName("realNameStatus")
    private int realNameStatus;
    @SerializedName("touristLimitHandle")
    private int touristLimitHandle;
    /**
     * The enableUserActionReport key also appears in OnlineTimeResultTO and UserLoginActionTO, so
     * this flag can arrive in three different responses.
     */
    @SerializedName("enableUserActionReport")
    private int enableUserActionReport;
    /**
     * This is the only String in the class, so it is the only field that reads null rather than 0
     * when missing.
     */
    @SerializedName("touristLimitTip")
    private String touristLimitTip;
    @SerializedName("enableTouristOnlineTip")
    private int enableTouristOnlineTip;
    @SerializedName("enableUnderageOnlineTip")
    private int enableUnderageOnlineTip;

    public int getEnableGlobalTouristCharge() {
        return enableGlobalTouristCharge;
    }

    public int getEnableGlobalTouristOnline() {
        return enableGlobalTouristOnline;
    }

    public int getEnableGlobalUnderageCharge() {
        return enableGlobalUnderageCharge;
    }

    public int getEnableGlobalUnderageOnline() {
        return enableGlobalUnderageOnline;
    }

    public int getEnableTouristOnlineTip() {
        return enableTouristOnlineTip;
    }

    public int getEnableUnderageOnlineTip() {
        return enableUnderageOnlineTip;
    }

    public int getEnableUserActionReport() {
        return enableUserActionReport;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public int getTouristLimitHandle() {
        return touristLimitHandle;
    }

    public String getTouristLimitTip() {
        return touristLimitTip;
    }

    public void setEnableGlobalTouristCharge(int enableGlobalTouristCharge) {
        this.enableGlobalTouristCharge = enableGlobalTouristCharge;
    }

    public void setEnableGlobalTouristOnline(int enableGlobalTouristOnline) {
        this.enableGlobalTouristOnline = enableGlobalTouristOnline;
    }

    public void setEnableGlobalUnderageCharge(int enableGlobalUnderageCharge) {
        this.enableGlobalUnderageCharge = enableGlobalUnderageCharge;
    }

    public void setEnableGlobalUnderageOnline(int enableGlobalUnderageOnline) {
        this.enableGlobalUnderageOnline = enableGlobalUnderageOnline;
    }

    public void setEnableTouristOnlineTip(int enableTouristOnlineTip) {
        this.enableTouristOnlineTip = enableTouristOnlineTip;
    }

    public void setEnableUnderageOnlineTip(int enableUnderageOnlineTip) {
        this.enableUnderageOnlineTip = enableUnderageOnlineTip;
    }

    public void setEnableUserActionReport(int enableUserActionReport) {
        this.enableUserActionReport = enableUserActionReport;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public void setTouristLimitHandle(int touristLimitHandle) {
        this.touristLimitHandle = touristLimitHandle;
    }

    public void setTouristLimitTip(String touristLimitTip) {
        this.touristLimitTip = touristLimitTip;
    }

}
