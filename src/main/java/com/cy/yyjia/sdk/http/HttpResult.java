package com.cy.yyjia.sdk.http;

/**
 * 从 OkHttp 线程交给主线程 Handler 的请求结果
 */
class HttpResult {

    Object listener;
    String response;
    // 1：已收到响应
    int status;
}
