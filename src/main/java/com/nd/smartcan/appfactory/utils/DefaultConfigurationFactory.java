package com.nd.smartcan.appfactory.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the app factory's task executors.
 */
public final class DefaultConfigurationFactory {

    /**
     * The order queued tasks run in.
     */
    public enum QueueProcessingType {
        FIFO, LIFO
    }

    private DefaultConfigurationFactory() {
    }

    /**
     * A fixed pool of threadPoolSize daemon threads of the given priority.
     */
    public static Executor createExecutor(int threadPoolSize, final int threadPriority,
                                          QueueProcessingType tasksProcessingType) {
        BlockingQueue<Runnable> taskQueue = tasksProcessingType == QueueProcessingType.LIFO
                ? new LifoBlockingDeque() : new LinkedBlockingQueue<Runnable>();
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS,
                taskQueue, new PriorityThreadFactory(threadPriority));
    }

    private static final class LifoBlockingDeque extends java.util.concurrent.LinkedBlockingDeque<Runnable> {
        @Override
        public boolean offer(Runnable runnable) {
            return super.offerFirst(runnable);
        }

        @Override
        public Runnable remove() {
            return super.removeFirst();
        }
    }

    private static final class PriorityThreadFactory implements ThreadFactory {

        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

        private final AtomicInteger mThreadNumber = new AtomicInteger(1);

        private final String mNamePrefix = "apf-pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";

        private final int mThreadPriority;

        PriorityThreadFactory(int threadPriority) {
            mThreadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, threadPriority));
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, mNamePrefix + mThreadNumber.getAndIncrement());
            t.setDaemon(true);
            t.setPriority(mThreadPriority);
            return t;
        }
    }
}
