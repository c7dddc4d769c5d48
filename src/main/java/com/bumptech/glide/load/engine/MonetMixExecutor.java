/*
 * Runs tasks on two fixed thread pools of equal size, and sends Glide engine work marked IMMEDIATE
 * to its own pool so it does not queue behind normal loads. submit inspects each task to pick a
 * pool, while execute and any other runnable go to the normal pool. Lifecycle calls reach both
 * pools, so shutdown, the termination checks and the waits cover the pair together.
 */
package com.bumptech.glide.load.engine;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MonetMixExecutor extends AbstractExecutorService {
    ExecutorService mImmediateExecutor;
    ExecutorService mNormalExecutor;

    public MonetMixExecutor(String name) {
        this(name, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each pool gets the same core and maximum size, so each is fixed at threadCount threads.
     */
    public MonetMixExecutor(String name, int threadCount) {
        if (threadCount <= 0) {
            // A non-positive count falls back to the processor count with a floor of two: a 1-core
            // device gets 2 threads per pool and an 8-core one gets 8, so 16 in total.
            threadCount = Math.max(2, Runtime.getRuntime().availableProcessors());
        }
        mImmediateExecutor = new FifoPriorityThreadPoolExecutor(threadCount,
                threadCount, 0L, TimeUnit.MILLISECONDS,
                new MonetThreadFactory(name + "(immediate)"), FifoPriorityThreadPoolExecutor.UncaughtThrowableStrategy.LOG);
        mNormalExecutor = new FifoPriorityThreadPoolExecutor(threadCount,
                threadCount, 0L, TimeUnit.MILLISECONDS,
                new MonetThreadFactory(name + "(normal)"), FifoPriorityThreadPoolExecutor.UncaughtThrowableStrategy.LOG);
    }


    @Override
    public void shutdown() {
        mNormalExecutor.shutdown();
        mImmediateExecutor.shutdown();
    }


    @NonNull
    @Override
    public List<Runnable> shutdownNow() {
        List<Runnable> result = new ArrayList<Runnable>();
        // Tasks the normal pool never started come first in the returned list, followed by those
        // of the immediate pool.
        List<Runnable> ret1 = mNormalExecutor.shutdownNow();
        result.addAll(ret1);
        List<Runnable> ret2 = mImmediateExecutor.shutdownNow();
        result.addAll(ret2);
        return result;
    }


    @Override
    public boolean isShutdown() {
        // Reports shut down as soon as either pool is, whereas isTerminated below needs both.
        return mNormalExecutor.isShutdown() || mImmediateExecutor.isShutdown();
    }


    @Override
    public boolean isTerminated() {
        return mNormalExecutor.isTerminated() && mImmediateExecutor.isTerminated();
    }

    @Override
    public boolean awaitTermination(long l, @NonNull TimeUnit timeUnit) throws InterruptedException {
        // Short-circuits: the immediate pool is waited on only once the normal pool has
        // terminated, and each wait can use the full timeout.
        return mNormalExecutor.awaitTermination(l, timeUnit) && mImmediateExecutor.awaitTermination(l, timeUnit);
    }

    @Override
    public Future<?> submit(Runnable task) {
        Future future = null;
        if (task instanceof EngineRunnable) {
            EngineRunnable r = (EngineRunnable) task;
            // Compares the runnable's integer priority with the enum ordinal, so only IMMEDIATE
            // work goes to the dedicated pool.
            if (r.getPriority() == Priority.IMMEDIATE.ordinal()) {
                future = mImmediateExecutor.submit(r);
            } else {
                future = mNormalExecutor.submit(r);
            }
        } else {
            future = mNormalExecutor.submit(task);
        }

        return future;
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        // execute skips the routing in submit, so even an IMMEDIATE EngineRunnable passed here
        // runs on the normal pool.
        mNormalExecutor.execute(runnable);
    }

    static class MonetThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        /**
         * Numbering starts at 1 for each factory, which gives names ending in -thread-1, -thread-2
         * and so on.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        MonetThreadFactory(String name) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();

            namePrefix = "monet-" + name + "-thread-";
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the VM choose; daemon status and priority are then reset
            // because a new thread inherits them from the thread that creates it.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
