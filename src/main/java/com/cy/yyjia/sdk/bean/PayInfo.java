/*
 * Carries one payment request as strings, money included, so no number parsing or rounding happens
 * here. Implementing Serializable lets the whole object travel as an Intent extra. Each field has
 * a plain getter and setter with no checks, so any field may be null or empty.
 */
package com.cy.yyjia.sdk.bean;

import java.io.Serializable;

/**
 * 支付信息，经 Intent 传给支付页
 */
public class PayInfo implements Serializable {

    private String server;
    private String role;
    private String goodsId;
    private String goodsName;
    private String money;
    private String cpOrderId;
    private String ext;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
