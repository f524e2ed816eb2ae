/*
 * Read-only holder for a real-name result: name, ID card number and age, each kept as a String.
 */
package com.cy.yyjia.sdk.bean;

/**
 * 实名认证返回的用户信息
 */
public class UserInfo {

    private String realName;
    private String idCard;
    private String age;

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getAge() {
        return age;
    }
}
