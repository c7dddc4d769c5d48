package com.erp.common.util;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * Moves a value from a start to an end location over a given time on the host view's frames,
 * handing each step to a listener and telling it when the move is finished.
 */
public class MoveDistanceGetRunnable implements Runnable {

    public interface OnMoveListener {
        void getCurLoc(float curLoc);

        void onMoveFinished(int triggerId);
    }

    private final float mStart;
    private final float mEnd;
    private final long mTime;
    private final Interpolator mInterpolator;
    private final View mHost;
    private final OnMoveListener mListener;
    private final int mTriggerId;
    private long mStartTime = -1;
    private boolean mStopped;

    public MoveDistanceGetRunnable(float start, float end, long time, Interpolator interpolator,
                                   View host, OnMoveListener listener, int triggerId) {
        mStart = start;
        mEnd = end;
        mTime = time;
        mInterpolator = interpolator;
        mHost = host;
        mListener = listener;
        mTriggerId = triggerId;
    }

    @Override
    public void run() {
        if (mStopped) {
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        if (mStartTime < 0) {
            mStartTime = now;
        }
        float input = mTime <= 0 ? 1f : Math.min(1f, (now - mStartTime) / (float) mTime);
        float ratio = mInterpolator == null ? input : mInterpolator.getInterpolation(input);
        mListener.getCurLoc(mStart + (mEnd - mStart) * ratio);
        if (input < 1f) {
            mHost.postDelayed(this, 16);
        } else {
            mListener.onMoveFinished(mTriggerId);
        }
    }

    public void stopAnim() {
        mStopped = true;
        mHost.removeCallbacks(this);
    }
}
