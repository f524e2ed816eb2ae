/*
 * Holds the baseInfo part of the init settings as plain strings plus a nested float-ball object.
 * There are getters only, so values arrive through field-level filling such as Gson's.
 */
package com.cy.yyjia.sdk.bean;

/**
 * 初始化配置中的 baseInfo（Gson 按字段名解析）
 */
public class BaseInfo {

    private String quickReg;
    private String autoPass;
    private String notice;
    private String bindPhone;
    private String bindAuthentication;
    private String noticeUrl;
    private String quickName;
    /**
     * Read from a nested JSON object; it stays null when the answer has no such object.
     */
    private FloatBallInfo floatBallInfo;

    public FloatBallInfo getFloatBallInfo() {
        return floatBallInfo;
    }

    public String getQuickReg() {
        return quickReg;
    }

    public String getAutoPass() {
        return autoPass;
    }

    public String getNotice() {
        return notice;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public String getBindAuthentication() {
        return bindAuthentication;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getQuickName() {
        return quickName;
    }
}
