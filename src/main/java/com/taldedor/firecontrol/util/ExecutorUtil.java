/*
 * Hands out new thread pools from a stateless shared instance; nothing here keeps or stops the
 * pools it creates.
 */
package com.taldedor.firecontrol.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Makes executors; each call returns a new one, which its caller shuts down.
 */
public class ExecutorUtil {
    private static final ExecutorUtil instance = new ExecutorUtil();

    public static ExecutorUtil getInstance() {
        return instance;
    }

    /**
     * One worker and an unbounded queue, so tasks run one at a time in submission order.
     */
    public ThreadPoolExecutor newSingleThreadExecutor() {
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public ScheduledThreadPoolExecutor newScheduledThreadPool(int corePoolSize) {
        return new ScheduledThreadPoolExecutor(corePoolSize);
    }
}
