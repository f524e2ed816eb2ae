/*
 * Holds one phone area code as a string.
 */
package com.cy.yyjia.sdk.bean;

/**
 * 手机区号
 */
public class MobileArea {

    private String code;

    public String getCode() {
        return code;
    }
}
