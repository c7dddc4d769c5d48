/*
 * Moves work between the Android main thread and background threads. runOnUiThread runs inline
 * when already on the main thread and otherwise posts to a lazily created main-looper Handler.
 * runOnSubThread submits to a lazily created cached thread pool only when called from the main
 * thread or from a thread whose group name contains "main"; otherwise it runs the task inline on
 * the calling thread.
 */
package com.nd.paysdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程操作
 */
public class ThreadUtils {

    private static volatile Handler uiHandler;

    private static volatile ExecutorService mThreadPool = null;

    // UI 线程
    private static Thread uiThread;

    private static boolean isMainThread() {
        Thread currentThread = Thread.currentThread();
        if (uiThread == null) {
            // uiThread is cached without locking; concurrent first calls just assign the same main
            // thread.
            uiThread = Looper.getMainLooper().getThread();
        }
        return currentThread == uiThread;
    }

    private static boolean isMainThreadOrWebThread() {
        Thread currentThread = Thread.currentThread();
        if (uiThread == null) {
            uiThread = Looper.getMainLooper().getThread();
        }
        return currentThread == uiThread || currentThread.getThreadGroup().getName().contains("main");
    }

    private static Handler getUiHandler() {
        if (uiHandler == null) {
            synchronized (ThreadUtils.class) {
                if (uiHandler == null) {
                    // The volatile field plus the second null check under the lock leave a single
                    // Handler even when threads race on first use.
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return uiHandler;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            getUiHandler().post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getUiHandler().postDelayed(runnable, delayMillis);
    }

    public static void runOnSubThread(Runnable runnable) {
        if (isMainThreadOrWebThread()) {
            if (mThreadPool == null) {
                synchronized (ThreadUtils.class) {
                    if (mThreadPool == null) {
                        mThreadPool = Executors.newCachedThreadPool();
                    }
                }
            }
            mThreadPool.submit(runnable);
        } else {
            runnable.run();
        }

    }

}
