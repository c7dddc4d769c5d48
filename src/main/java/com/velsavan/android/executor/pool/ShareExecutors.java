package com.velsavan.android.executor.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools shared by the whole process, so that the components do not each start their own.
 * io() is for blocking work (disk, network); it is created on first use.
 */
public final class ShareExecutors {

    private static final int IO_POOL_SIZE = Math.max(4, Runtime.getRuntime().availableProcessors() * 2);
    private static final long KEEP_ALIVE_SECONDS = 60L;

    private static volatile ExecutorService sIo;

    private ShareExecutors() {
    }

    public static ExecutorService io() {
        ExecutorService io = sIo;
        if (io == null) {
            synchronized (ShareExecutors.class) {
                io = sIo;
                if (io == null) {
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(IO_POOL_SIZE, IO_POOL_SIZE,
                            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                            new NamedThreadFactory("share-io-"));
                    pool.allowCoreThreadTimeOut(true);
                    io = pool;
                    sIo = io;
                }
            }
        }
        return io;
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String mPrefix;
        private final AtomicInteger mCount = new AtomicInteger();

        NamedThreadFactory(String prefix) {
            mPrefix = prefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, mPrefix + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
