package com.nd.smartcan.commons.util.looperThread;

import android.os.Handler;
import android.os.HandlerThread;

import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects items on the caller's thread and saves them on its own thread: items go into one
 * buffer; when it holds cacheSize items, on {@link #refreshBuffer()}, or every few seconds,
 * the buffers are swapped and the full one is handed to the saver.
 */
public class AsyCycleThread<T> {

    private static final long CYCLE_MS = 5000;

    private final AsyCycleThreadConfig mConfig;
    private final HandlerThread mThread;
    private final Handler mHandler;
    private IBuffer mPending;
    private IBuffer mSaving;
    private boolean mDestroyed;

    private final Runnable mFlush = new Runnable() {
        @Override
        public void run() {
            flushNow();
        }
    };

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            flushNow();
            synchronized (AsyCycleThread.this) {
                if (!mDestroyed) {
                    mHandler.postDelayed(this, CYCLE_MS);
                }
            }
        }
    };

    @SuppressWarnings("unchecked")
    public AsyCycleThread(AsyCycleThreadConfig config) {
        mConfig = config;
        mPending = config.pendingPost;
        mSaving = config.pendingPostBuff;
        Map<String, Object> params = new HashMap<>();
        params.put("storagePath", config.storagePath);
        params.put("storageName", config.storageName);
        params.put("singleStorageNumber", config.singleStorageNumber);
        params.put("singleStorageSize", config.singleStorageSize);
        config.dataSave.setConfigParam(config.context, 0, 0, config.storageName, null, params);
        mThread = new HandlerThread(config.threadName);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHandler.postDelayed(mCycle, CYCLE_MS);
    }

    @SuppressWarnings("unchecked")
    public void sentMessage(T item) {
        boolean full;
        synchronized (this) {
            if (mDestroyed) {
                return;
            }
            mPending.add(item);
            full = mPending.size() >= mConfig.cacheSize;
        }
        if (full) {
            mHandler.post(mFlush);
        }
    }

    /** Saves what has been collected so far (on the thread, soon). */
    public void refreshBuffer() {
        synchronized (this) {
            if (mDestroyed) {
                return;
            }
        }
        mHandler.post(mFlush);
    }

    /** Saves what is left and ends the thread. */
    public void destroy() {
        synchronized (this) {
            if (mDestroyed) {
                return;
            }
            mDestroyed = true;
        }
        mHandler.removeCallbacks(mCycle);
        mHandler.post(mFlush);
        mThread.quitSafely();
    }

    private void flushNow() {
        IBuffer toSave;
        synchronized (this) {
            if (mPending.size() == 0) {
                return;
            }
            toSave = mPending;
            mPending = mSaving;
            mSaving = toSave;
        }
        try {
            mConfig.dataSave.saveLog(toSave);
        } finally {
            toSave.clear();
        }
    }
}
