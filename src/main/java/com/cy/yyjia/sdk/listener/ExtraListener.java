package com.cy.yyjia.sdk.listener;

/**
 * 扩展回调（暂无方法）
 */
public interface ExtraListener {
}
