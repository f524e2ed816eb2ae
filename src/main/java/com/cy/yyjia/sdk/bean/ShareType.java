package com.cy.yyjia.sdk.bean;

/**
 * 分享方式（初始化配置中的 share 列表）
 */
public class ShareType {
}
