package com.nd.hy.android.elearning.mystudy.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Builds a fragment with the arguments put into it.
 */
public class FragmentBuilder<T extends Fragment> {

    private final T mFragment;
    private Bundle mArgs;

    private FragmentBuilder(T fragment) {
        mFragment = fragment;
    }

    public static <T extends Fragment> FragmentBuilder<T> create(T fragment) {
        return new FragmentBuilder<>(fragment);
    }

    public T build() {
        if (mArgs != null) {
            mFragment.setArguments(mArgs);
        }
        return mFragment;
    }
}
