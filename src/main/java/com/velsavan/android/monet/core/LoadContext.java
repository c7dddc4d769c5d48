package com.velsavan.android.monet.core;

import android.content.Context;

/**
 * Where a request was made: the caller's context (an Activity binds the load to its life) and
 * the application context.
 */
public class LoadContext {

    private final Context mContext;
    private final Context mAppContext;
    private boolean mKeepSign = true;

    public LoadContext(Context context) {
        mContext = context;
        Context app = context.getApplicationContext();
        mAppContext = app != null ? app : context;
    }

    public Context getContext() {
        return mContext;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * Says whether the cache key signature of the addresses removed through this context stays
     * (true) or is renewed (false), so that what was cached under the old one is no longer found.
     */
    public LoadContext resetSign(boolean keep) {
        mKeepSign = keep;
        return this;
    }

    public boolean isKeepSign() {
        return mKeepSign;
    }
}
