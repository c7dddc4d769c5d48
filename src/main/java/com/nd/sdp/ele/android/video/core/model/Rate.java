package com.nd.sdp.ele.android.video.core.model;

import com.nd.app.factory.tbdx.R;

/**
 * The playing speeds a player offers, each with its id (a view id) and its label.
 */
public enum Rate {
    Rate100X(1, 1f, R.string.plt_vd_rate_100x),
    Rate125X(2, 1.25f, R.string.plt_vd_rate_125x),
    Rate150X(3, 1.5f, R.string.plt_vd_rate_150x);

    private final int mId;
    private final float mRate;
    private final int mResourceId;

    Rate(int id, float rate, int resourceId) {
        mId = id;
        mRate = rate;
        mResourceId = resourceId;
    }

    public int getId() {
        return mId;
    }

    public float getRate() {
        return mRate;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
