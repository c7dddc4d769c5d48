package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An executor whose tasks wait until its first (barrier) task, started at once, has run.
 */
public class BarrierAsyncTask implements Executor {

    private final CountDownLatch mBarrier = new CountDownLatch(1);

    private final ExecutorService mExecutor = createExecutor();

    private static ExecutorService createExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public BarrierAsyncTask(final Runnable barrierTask) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    barrierTask.run();
                } finally {
                    mBarrier.countDown();
                }
            }
        });
    }

    @Override
    public void execute(final Runnable command) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mBarrier.await();
                } catch (InterruptedException e) {
                    Logger.w("BarrierAsyncTask", "interrupted before the barrier task ended");
                    Thread.currentThread().interrupt();
                    return;
                }
                command.run();
            }
        });
    }
}
