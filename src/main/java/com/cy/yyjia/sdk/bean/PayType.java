package com.cy.yyjia.sdk.bean;

/**
 * 支付方式（初始化配置中的 payInfo 列表）
 */
public class PayType {
}
