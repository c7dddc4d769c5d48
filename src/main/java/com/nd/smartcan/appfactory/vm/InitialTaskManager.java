/*
 * Counts asynchronous initialization tasks and reports one result to a listener, either when every
 * task has been released or when a five-second wait runs out. Each acquire raises a shared counter
 * and records the component name and start time under a random signal id. Each releas removes that
 * record, logs the elapsed time and lowers the counter, notifying the waiting thread when the
 * counter reaches zero. startCountdown reads the counter at the moment it is called, so tasks must
 * be acquired before it. mLock guards the counter's wait/notify and the completion state;
 * mComponentsLock guards the record array.
 */
package com.nd.smartcan.appfactory.vm;

import android.util.SparseArray;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 初始化任务管理类
 */

public class InitialTaskManager {

    /**
     * Milliseconds, passed to Object.wait by the countdown thread.
     */
    private static final long TIMEOUT = 5000; // 超时时间
    private IInitailTaskListener mIInitailTaskListener; // 初始化任务回调接口
    private Object mLock = new Object();
    private AtomicInteger mCount = new AtomicInteger(0);
    /**
     * Set by the countdown thread after its wait ends; once true, releas returns at once and no
     * longer touches the counter or the records.
     */
    private volatile boolean mTimeout = false;

    private SparseArray<InvokeInfo> mInvokeInfoSparseArray = new SparseArray<>();
    private Object mComponentsLock = new Object();

    /**
     * Written together with mIsAllDone under mLock by countdownDone, so a listener registered
     * later can still be given the stored result.
     */
    private boolean mIsCountdownDone = false;
    private boolean mIsAllDone = false;

    private Random mRandom = new Random(System.currentTimeMillis());

    public InitialTaskManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        // 如果初始化任务为0
        if (mCount.intValue() == 0) {
            countdownDone(true); // 立刻触发回调
        } else {
            Thread thread = new Thread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    synchronized(mLock) {

                        // Checking the counter while holding mLock means a releas that already
                        // reached zero is seen here, so the thread does not wait for a notify that
                        // has already happened.
                        if (mCount.intValue() != 0) {
                            try {
                                // Returns on notify, on timeout or on a spurious wakeup; the
                                // counter is checked again below to tell which outcome counts.
                                mLock.wait(TIMEOUT);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Set after any wait, including one ended by notify.
                            mTimeout = true;
                        }
                    }

                    if (mCount.intValue() != 0) {
                        synchronized (mComponentsLock) {
                            // Logs each component still recorded as unreleased, then clears the
                            // records.
                            logTimeoutComponent();
                        }
                        // 回调
                        countdownDone(false);
                    } else {
                        countdownDone(true);
                    }
                }
            }, "InitialTaskManager");

            thread.start();
        }
    }

    /**
     * 获得新的初始化任务信号
     *
     * @param componentId 获得信号的模块名，用来打log
     *
     * @return 信号id，
     */
    public int acquire(String componentId) {
        mCount.getAndIncrement();
        // Ids are random rather than sequential; if two acquires draw the same id, the later put
        // replaces the earlier record.
        int signalId = mRandom.nextInt();
        Logger.i(InitialTaskManager.class, componentId + " acquire signal : " + signalId);
        InvokeInfo newInvokeInfo = new InvokeInfo(componentId, System.currentTimeMillis());
        synchronized (mComponentsLock) {
            mInvokeInfoSparseArray.put(signalId, newInvokeInfo);
        }
        return signalId;
    }

    /**
     * 释放信号
     */
    public void releas(int signaltId) {
        if (mTimeout) {
            return;
        }
        Logger.i(InitialTaskManager.class, "InitialTas " + signaltId + " will being release");
        InvokeInfo invokeInfo;
        synchronized (mComponentsLock) {
            // An unknown or already removed id yields null, which logInVokeTime logs instead of a
            // time.
            invokeInfo = mInvokeInfoSparseArray.get(signaltId);
            mInvokeInfoSparseArray.delete(signaltId);
        }
        logInVokeTime(invokeInfo);

        synchronized (mLock) {
            // Example: two acquires give a count of 2; the first releas makes it 1, and the second
            // makes it 0 and wakes the countdown thread.
            if (mCount.decrementAndGet() == 0) {
                mLock.notify();
            }
        }
    }

    /**
     * 注册回调函数
     *
     * @param l 初始化结果回调
     */
    public void setInitialTaskListener(IInitailTaskListener l) {
        boolean isCountdownDone;
        boolean isAllDone;
        // The flags are read and the listener is stored under the same lock that countdownDone
        // uses, so a listener is called either there or below, not both.
        synchronized (mLock) {
            isCountdownDone = mIsCountdownDone;
            isAllDone = mIsAllDone;
            if (!isCountdownDone) {
                mIInitailTaskListener = l;
            }
        }
        // Called outside the lock, so listener code never runs while mLock is held.
        if (isCountdownDone) {
            l.done(isAllDone);
        }
    }

    /**
     * Callers hold mComponentsLock; the array is not locked here.
     */
    private void logTimeoutComponent() {
        int initCount = mInvokeInfoSparseArray.size();
        for (int i = 0; i < initCount; i ++) {
            InvokeInfo invokeInfo = mInvokeInfoSparseArray.valueAt(i);
            if (invokeInfo == null) {
                continue;
            }
            String componentId = invokeInfo.componentId;
            Logger.w(this.getClass(), "Component " + componentId + "'s initialize work timeout!!");
        }

        mInvokeInfoSparseArray.clear(); // 清空调用记录
    }

    private void logInVokeTime(InvokeInfo invokeInfo) {
        if (invokeInfo != null) {
            // Elapsed milliseconds since acquire created the record.
            long initialUseTime = System.currentTimeMillis() - invokeInfo.beginTime;
            Logger.w(InitialTaskManager.class, String.format("%s async initial task use %d ms", invokeInfo.componentId, initialUseTime));
        } else {
            Logger.w(InitialTaskManager.class, "invokeInfo 为null");
        }

    }

    private void countdownDone(boolean isAllDone) {
        IInitailTaskListener listener;
        synchronized (mLock) {
            mIsCountdownDone = true;
            mIsAllDone = isAllDone;
            listener = mIInitailTaskListener;
        }

        if (listener != null) {
            listener.done(isAllDone);
        }
    }

    /**
     * done receives true when the counter reached zero before the timeout, and false otherwise.
     */
    public interface IInitailTaskListener {
        void done(boolean successful);
    }

    private class InvokeInfo {
        String componentId;
        long beginTime;

        public InvokeInfo(String componentId, long beginTime) {
            this.componentId = componentId;
            this.beginTime = beginTime;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
