package com.nd.hy.ele.android.search.request.mock;

import android.content.Context;

/**
 * The base of the mock apis: the context they read their data with.
 */
public abstract class BaseMockData {

    protected final Context mContext;

    public BaseMockData(Context context) {
        mContext = context;
    }
}
