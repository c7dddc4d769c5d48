package com.nd.sdp.android.mixgateway.strategy;

import android.support.v4.util.Pair;

import com.nd.sdp.android.mixgateway.gateway.RequestX;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.internal.operators.OperatorBufferWithTime;
import rx.schedulers.Schedulers;

/**
 * Gathers the requests queued within a period (milliseconds), at most maxSize at a time. The period
 * runs on a thread of its own: a caller that waits for its answer on a computation thread (a timer's
 * work) would otherwise hold the thread the period needs, and no request would be sent.
 */
public class PeriodOperatorStrategy extends AbsOperatorStrategy {

    private final long mPeriod;
    private final int mMaxSize;

    public PeriodOperatorStrategy(long period, int maxSize) {
        mPeriod = period;
        mMaxSize = maxSize;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Subscriber<? super Pair<String, RequestX>> call(Subscriber<? super List> child) {
        return new OperatorBufferWithTime<Pair<String, RequestX>>(mPeriod, mPeriod, TimeUnit.MILLISECONDS,
                mMaxSize, Schedulers.io()).call((Subscriber) child);
    }
}
