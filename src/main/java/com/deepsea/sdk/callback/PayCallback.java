/*
 * Payment outcome; SDKEntry passes the order id as msg.
 */
package com.deepsea.sdk.callback;

public interface PayCallback {
    void onPaySuccess(int code, String msg);

    void onPayFailed(int code, String msg);

    void onPayError(String msg);
}
