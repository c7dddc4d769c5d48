package com.nd.hy.android.problem.extras.timer;

/**
 * Told each second of a {@link CountDownTimer}: the seconds left and the same as "mm:ss"
 * ("hh:mm:ss" from an hour on).
 */
public interface TimerChange {

    void timeout(long second, String secondStr);
}
