/*
 * Holds the server-sent configuration as plain fields: lists of area codes, login types, share
 * types and pay types, one float-ball object, and string switches, texts and page addresses.
 * Nothing here parses, copies or checks values. Each field stays null until its setter runs, and
 * each getter hands back the stored reference as it is.
 */
package com.cy.yyjia.sdk.constants;

import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.LoginType;
import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.bean.PayType;
import com.cy.yyjia.sdk.bean.ShareType;

import java.util.List;

/**
 * 服务器下发的配置，初始化成功后由 SdkCenter 填入
 */
public class ConfigInfo {

    /**
     * The lists are null rather than empty until they are set, so code that reads them early has
     * to handle null. A list passed to a setter is kept as the same object.
     */
    private List<MobileArea> mobileAreaList;
    private FloatBallInfo floatBall;
    private List<LoginType> loginTypeList;
    private List<ShareType> shareTypeList;
    private List<PayType> payTypeList;
    private String quickRes;
    private String autoPass;
    /**
     * Switches are strings, not booleans, and readers compare text. SubsidiaryMgrDialog shows the
     * notice only when notice equals "yes", but offers phone binding whenever bindPhone is
     * non-null and not "no". So a value of "1" turns binding on yet leaves the notice off.
     */
    private String notice;
    private String bindPhone;
    private String bindAuthentication;
    private String agreement;
    private String privacyPolicy;
    private String privacyTerms;
    private String noticeUrl;

    /**
     * Returns the stored list itself, so a caller that edits it also changes this configuration.
     */
    public List<MobileArea> getMobileAreaList() {
        return mobileAreaList;
    }

    public void setMobileAreaList(List<MobileArea> mobileAreaList) {
        this.mobileAreaList = mobileAreaList;
    }

    public FloatBallInfo getFloatBall() {
        return floatBall;
    }

    public void setFloatBall(FloatBallInfo floatBall) {
        this.floatBall = floatBall;
    }

    public List<LoginType> getLoginTypeList() {
        return loginTypeList;
    }

    public void setLoginTypeList(List<LoginType> loginTypeList) {
        this.loginTypeList = loginTypeList;
    }

    public void setShareTypeList(List<ShareType> shareTypeList) {
        this.shareTypeList = shareTypeList;
    }

    public void setPayTypeList(List<PayType> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public String getQuickRes() {
        return quickRes;
    }

    public void setQuickRes(String quickRes) {
        this.quickRes = quickRes;
    }

    public String getAutoPass() {
        return autoPass;
    }

    public void setAutoPass(String autoPass) {
        this.autoPass = autoPass;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getBindAuthentication() {
        return bindAuthentication;
    }

    public void setBindAuthentication(String bindAuthentication) {
        this.bindAuthentication = bindAuthentication;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setPrivacyTerms(String privacyTerms) {
        this.privacyTerms = privacyTerms;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }
}
