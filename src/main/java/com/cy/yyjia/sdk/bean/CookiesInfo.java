/*
 * Holds one cookie's name and value, with getters only.
 */
package com.cy.yyjia.sdk.bean;

/**
 * 登录返回的 cookie（name=value）
 */
public class CookiesInfo {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
