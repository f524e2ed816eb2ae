/*
 * Plain holder for a user's real-name details, with every field kept as a String, including age,
 * adult flag and verification status. A caller fills it through the setters and passes it to
 * AntiAddictionSdk.init for the login check, or to cpCommitRealName when the game handles
 * verification itself.
 */
package com.dorrevik.antiaddiction;

/**
 * 实名认证信息
 *
 */
public class RealNameInfo {
    /**
     * 年龄
     */
    private String age;
    /**
     * 生日
     */
    private String birthday;
    /**
     * 用户真实姓名
     */
    private String realName;
    /**
     * 用户证件号码
     */
    private String certificateNo;
    /**
     * 用户证件类型
     */
    private String certificateType;

    /**
     * The setters store values without checking or converting them, and any field may be left
     * null.
     */
    private String govPi;
    private String govBizId;
    private String verifyStatus;
    /** 是否成年 */
    private String isAdult;

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public String getGovBizId() {
        return govBizId;
    }

    public String getGovPi() {
        return govPi;
    }

    public String getIsAdult() {
        return isAdult;
    }

    public String getRealName() {
        return realName;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public void setGovBizId(String govBizId) {
        this.govBizId = govBizId;
    }

    public void setGovPi(String govPi) {
        this.govPi = govPi;
    }

    public void setIsAdult(String isAdult) {
        this.isAdult = isAdult;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

}
