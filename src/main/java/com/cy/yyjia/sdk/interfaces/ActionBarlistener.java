/*
 * Single-method callback; changeBar receives the new state as one int.
 */
package com.cy.yyjia.sdk.interfaces;

/**
 * 悬浮球工具条状态回调
 */
public interface ActionBarlistener {

    void changeBar(int ismanage);
}
