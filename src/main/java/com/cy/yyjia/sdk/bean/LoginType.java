package com.cy.yyjia.sdk.bean;

/**
 * 登录方式：phone / account / try / weixin / qq
 */
public class LoginType {

    private String type;

    public String getType() {
        return type;
    }
}
