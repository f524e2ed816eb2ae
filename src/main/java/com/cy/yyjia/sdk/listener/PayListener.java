/*
 * Only onSuccess carries data: a status string and an order id.
 */
package com.cy.yyjia.sdk.listener;

/**
 * 支付回调
 */
public interface PayListener {

    void onSuccess(String status, String orderId);

    void onError();

    void onCancel();
}
