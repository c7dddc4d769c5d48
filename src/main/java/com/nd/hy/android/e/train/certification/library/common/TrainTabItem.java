package com.nd.hy.android.e.train.certification.library.common;

import android.os.Bundle;

/**
 * One tab of a training's page: its title, the fragment it shows and that fragment's arguments.
 */
public class TrainTabItem {

    private final int mTitleResId;
    private final Class mFragmentClazz;
    private final Bundle mArguments;

    public TrainTabItem(int titleResId, Class fragmentClazz, Bundle arguments) {
        mTitleResId = titleResId;
        mFragmentClazz = fragmentClazz;
        mArguments = arguments;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public Class getFragmentClazz() {
        return mFragmentClazz;
    }

    public Bundle getArguments() {
        return mArguments;
    }
}
