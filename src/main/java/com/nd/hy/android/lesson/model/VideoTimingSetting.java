/*
 * Lists the video timing options, each with an id, a string resource for its label and a countdown
 * length in seconds.
 */
package com.nd.hy.android.lesson.model;

import com.nd.app.factory.tbdx.R;

public enum VideoTimingSetting {

    /**
     * The two options without a countdown use 0 seconds.
     */
    TIMING_NOT_OPEN(1, R.string.e_lesson_not_open, 0),
    TIMING_FINISH_CURRENT(2, R.string.e_lesson_finish_current, 0),
    /**
     * 10 * 60 gives 600 seconds; the 20 and 30 minute entries give 1200 and 1800.
     */
    TIMING_10M(3, R.string.e_lesson_timing_10, 10 * 60),
    TIMING_20M(4, R.string.e_lesson_timing_20, 20 * 60),
    TIMING_30M(5, R.string.e_lesson_timing_30, 30 * 60);

    /**
     * mId runs 1 to 5, so it is one more than each constant's ordinal.
     */
    int mId;
    int mResourceId;
    int mCountTime;

    VideoTimingSetting(int id, int resourceId, int countTime) {
        mId = id;
        mResourceId = resourceId;
        mCountTime = countTime;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public int getId() {
        return mId;
    }

    public int getCountTime() {
        return mCountTime;
    }
}
