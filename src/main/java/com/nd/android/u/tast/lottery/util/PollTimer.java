package com.nd.android.u.tast.lottery.util;

import android.os.CountDownTimer;

/**
 * Polls at an interval until it is cancelled or its time is up (onTick, then onFinish).
 */
public abstract class PollTimer extends CountDownTimer {
    public PollTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
