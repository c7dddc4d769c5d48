/*
 * Counts seconds up or down on the Android main thread with an Rx interval and reports each tick
 * to a listener as a raw second count and an hh:mm:ss or mm:ss string. It is set up with chained
 * setters followed by start. The base value and the start flag are read only in start, while
 * direction and listener are read again on each tick. Each start call adds one interval
 * subscription to a shared composite, and destroy clears the composite and drops the listener.
 */
package com.nd.sdp.android.ele.timer.core;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 利用Rx实现的计时器
 */
public class RxTimer {
    public static final int DIRECTION_UP = 0; // 增长
    public static final int DIRECTION_DOWN = 1; // 递减

    private static final String TAG = "RxTimer";
    /**
     * A negative value makes start log an error and subscribe nothing.
     */
    private long mBaseSecond; // 基数，当mDirection是DIRECTION_DOWN时候，是总时长，当mDirection是DIRECTION_UP时候，是基础时长
    private int mDirection = DIRECTION_UP;
    /**
     * Created lazily by start and reused; clear unsubscribes what it holds but leaves it usable
     * for a later start.
     */
    private CompositeSubscription mCompositeSubscription;
    private OnChangeListener mOnChangeListener;
    /**
     * When true, start reports the base value at once, before the first one-second tick.
     */
    private boolean mIsInvokeChangeOnStart;

    public RxTimer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static RxTimer create() {
        return new RxTimer();
    }

    public RxTimer setBaseSecond(long baseSecond) {
        this.mBaseSecond = baseSecond;
        return this;
    }

    public RxTimer setOnChangeListener(OnChangeListener onChangeListener) {
        this.mOnChangeListener = onChangeListener;
        return this;
    }

    public RxTimer setDirection(int direction) {
        this.mDirection = direction;
        return this;
    }

    public RxTimer setInvokeChangeOnStart(boolean invokeChangeOnStart) {
        this.mIsInvokeChangeOnStart = invokeChangeOnStart;
        return this;
    }

    public RxTimer start() {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        if (mBaseSecond < 0) {
            Log.e(TAG, "mBaseSecond < 0 is no support");
        } else {
            if (mIsInvokeChangeOnStart && mOnChangeListener != null) {
                mOnChangeListener.onChange(mBaseSecond, getTimeCount(mBaseSecond));
            }
            // interval emits 0, 1, 2, ... with the first value one second after subscribing;
            // observeOn delivers each value on the main thread.
            Subscription subscription = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Long currentSecond) {
                            long totalSecond;
                            if (RxTimer.this.mDirection == DIRECTION_DOWN) {
                                // The +1 counts the first tick as one elapsed second: counting
                                // down from 10, emission 0 reports 9 and emission 9 reports 0.
                                totalSecond = mBaseSecond - (currentSecond + 1);
                            } else {
                                totalSecond = mBaseSecond + currentSecond + 1;
                            }
                            if (mOnChangeListener != null)
                                mOnChangeListener.onChange(totalSecond, getTimeCount(totalSecond));
                            // The final value is reported before stopping; counting down stops at
                            // 0 or below, counting up only at Long.MAX_VALUE.
                            if (((mDirection == DIRECTION_UP) && (totalSecond == Long.MAX_VALUE)) || ((mDirection == DIRECTION_DOWN) && (totalSecond <= 0))) {
                                // Clears every subscription in the composite, so all intervals
                                // started from this instance stop, and nulls the listener.
                                destroy();
                            }

                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
            mCompositeSubscription.add(subscription);
        }
        return this;
    }


    public void destroy() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        mOnChangeListener = null;
    }


    private String getTimeCount(long time) {
        // Example: 3725 gives hour 1, min 2, sec 5 and "01:02:05"; under one hour only "mm:ss" is
        // shown, and 100 hours or more shows 99 with the real minutes and seconds.
        int sec = (int) (time % 60);
        int min = (int) (time / 60 % 60);
        int hour = (int) (time / 3600);

        String timeCount;
        if (hour <= 0) {
            timeCount = String.format("%02d:%02d", min, sec);
        } else {
            if (hour < 100) {
                timeCount = String.format("%02d:%02d:%02d", hour, min, sec);
            } else {
                timeCount = String.format("%02d:%02d:%02d", 99, min, sec);
            }
        }
        return timeCount;
    }

    /**
     * Ticks arrive on the main thread; the optional report made by start runs on the thread that
     * called start.
     */
    public interface OnChangeListener {
        void onChange(long totalSecond, String timeCount);
    }

}
