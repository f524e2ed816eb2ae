/*
 * Two outcomes with no arguments, so a failure carries no details.
 */
package com.cy.yyjia.sdk.interfaces;

/**
 * 下载回调
 */
public interface DownloadListener {

    void onSuccess();

    void onFailure();
}
