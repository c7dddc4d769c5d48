package com.nd.hy.android.commons.util.thread;

import android.os.Process;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A fixed pool of background-priority threads named after the pool.
 */
public class BackgroundThreadExecutor extends ThreadPoolExecutor {

    public BackgroundThreadExecutor(int threads, final String name) {
        super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger mCount = new AtomicInteger();

                    @Override
                    public Thread newThread(final Runnable r) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                r.run();
                            }
                        }, name + " #" + mCount.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }
}
