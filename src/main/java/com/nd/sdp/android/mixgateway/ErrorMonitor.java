/*
 * Counts gateway errors in a shared atomic counter and reports the gateway as not running once
 * three have been recorded. handle records each error. The first error handled at or past that
 * limit, when no reset is pending, starts a timer on the io scheduler that sets the count back to
 * zero, so the gateway resumes after a fixed wait. stop cancels a pending reset.
 */
package com.nd.sdp.android.mixgateway;

import android.util.Log;

import com.nd.sdp.android.mixgateway.utils.DebugUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class ErrorMonitor {

    private static final int MAX_ERROR_COUNT = 3;

    /**
     * The reset delay in milliseconds is three minutes, unless the debug setting returns a
     * positive value.
     */
    private static long sGatewayAwake = TimeUnit.MINUTES.toMillis(3);

    private Subscription mClearCountSubscription;

    private AtomicInteger mErrorCount = new AtomicInteger();

    static {
        long debugTime = DebugUtils.getGatewayAwake();
        if (debugTime > 0) {
            sGatewayAwake = debugTime;
        }
    }

    void handle(Throwable e) {
        mErrorCount.incrementAndGet();
        Log.w("MixGateway", "Gateway has occur error " + mErrorCount.get() + " times, " + e.getMessage());
        e.printStackTrace();
        // No timer is started while the count is under the limit, and a second timer is not
        // started while one is already pending.
        if (isGatewayRunning() || mClearCountSubscription != null) {
            return;
        }

        mClearCountSubscription = Observable
                .timer(sGatewayAwake, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Clearing the field once the timer finishes or is cancelled lets a later
                        // run of failures schedule a new reset.
                        mClearCountSubscription = null;
                    }
                })
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mErrorCount.set(0);
                        Log.i("MixGateway", "MixGateway awake!!!");
                    }
                });
    }

    boolean isGatewayRunning() {
        return mErrorCount.get() < MAX_ERROR_COUNT;
    }

    void stop() {
        if (mClearCountSubscription != null) {
            mClearCountSubscription.unsubscribe();
        }
    }

}
