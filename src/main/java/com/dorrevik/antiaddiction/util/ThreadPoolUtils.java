/*
 * Shared thread pool for network work.
 */
package com.dorrevik.antiaddiction.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络请求线程池
 */
public class ThreadPoolUtils {

    private static final ThreadPoolUtils sInstance = new ThreadPoolUtils();

    /**
     * A cached pool makes threads on demand and reuses idle ones, with no upper limit; each thread
     * is named daa-http and is a daemon, so it does not keep the process alive.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "daa-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ThreadPoolUtils getInstance() {
        return sInstance;
    }

    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }
}
