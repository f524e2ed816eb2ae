/*
 * Single entry point for network calls, sending every request as POST through a replaceable
 * executor.
 */
package com.dorrevik.antiaddiction.util;

import com.dorrevik.antiaddiction.net.DefaultHttpExecutor;
import com.dorrevik.antiaddiction.net.IHttpCallback;
import com.dorrevik.antiaddiction.net.IHttpExecutor;

import java.util.Map;

/**
 * 网络请求入口，交给设置的执行器，未设置时使用 DefaultHttpExecutor
 */
public class HttpHelper {

    private static final int REQ_TYPE_POST = 1;

    private static final HttpHelper sInstance = new HttpHelper();

    /**
     * volatile so an executor set on one thread is seen by request threads.
     */
    private volatile IHttpExecutor httpExecutor;

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        return sInstance;
    }

    /**
     * Affects later submits only; passing null makes the next submit install a new
     * DefaultHttpExecutor.
     */
    public void setHttpExecutor(IHttpExecutor httpExecutor) {
        this.httpExecutor = httpExecutor;
    }

    public void submit(String url, Map<String, String> headers, Map<String, String> params, IHttpCallback callback) {
        // Read once into a local so a concurrent setHttpExecutor cannot change the executor
        // between the null check and the request; the default is created at most once under the
        // lock.
        IHttpExecutor executor = httpExecutor;
        if (executor == null) {
            synchronized (this) {
                if (httpExecutor == null) {
                    httpExecutor = new DefaultHttpExecutor();
                }
                executor = httpExecutor;
            }
        }
        executor.performRequest(REQ_TYPE_POST, url, headers, params, callback);
    }
}
