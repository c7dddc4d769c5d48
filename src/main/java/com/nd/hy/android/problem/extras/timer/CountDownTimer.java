package com.nd.hy.android.problem.extras.timer;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Counts seconds down on the main thread and tells each one to its {@link TimerChange}, down to
 * zero, where it stops.
 */
public class CountDownTimer {

    private static final long SECOND = 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TimerChange mTimerChange;
    private long mLeftSecond;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeftSecond--;
            tell();
        }
    };

    public CountDownTimer(TimerChange timerChange) {
        mTimerChange = timerChange;
    }

    /**
     * Starts again from totalSecond, less the seconds already passed.
     */
    public void start(long totalSecond, long passedSecond) {
        stop();
        mLeftSecond = Math.max(totalSecond - passedSecond, 0);
        tell();
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }

    private void tell() {
        mTimerChange.timeout(mLeftSecond, format(mLeftSecond));
        if (mLeftSecond > 0) {
            mHandler.postDelayed(mTick, SECOND);
        }
    }

    private static String format(long second) {
        long hour = second / 3600;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, second % 3600 / 60, second % 60);
        }
        return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
    }
}
