/*
 * Initialisation outcome; SDKEntry reports success with code 0.
 */
package com.deepsea.sdk.callback;

public interface InitCallback {
    void onInitSuccess(int code, String msg);

    void onInitFailed(int code, String msg);

    void onInitError(String msg);
}
