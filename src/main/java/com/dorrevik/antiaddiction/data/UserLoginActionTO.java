/*
 * Gson model of the login or logout action reply, with a long logoutId and the
 * enableUserActionReport int flag that BusinessConfigTO and OnlineTimeResultTO also carry.
 */
package com.dorrevik.antiaddiction.data;

import com.google.gson.annotations.SerializedName;

/**
 * 用户登录登出接口返回实体类
 *
 *
 */
public class UserLoginActionTO {

    /**
     * Held as long, so ids past the int range survive parsing.
     */
    @SerializedName("logoutId")
    private long logoutId;

    @SerializedName("enableUserActionReport")
    private int enableUserActionReport;

    public int getEnableUserActionReport() {
        return enableUserActionReport;
    }

    public long getLogoutId() {
        return logoutId;
    }

    public void setEnableUserActionReport(int enableUserActionReport) {
        this.enableUserActionReport = enableUserActionReport;
    }

    public void setLogoutId(long logoutId) {
        this.logoutId = logoutId;
    }

}
