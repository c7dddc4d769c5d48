package com.nd.hy.android.enroll.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One tab of the verification history: its title, and the fragment it shows with its arguments.
 */
public class VerificationHistoryTabItem {

    private final CharSequence mTitle;
    private final Class<? extends Fragment> mFragmentClass;
    private final Bundle mArguments;

    public VerificationHistoryTabItem(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        mTitle = title;
        mFragmentClass = fragmentClass;
        mArguments = arguments;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return mFragmentClass;
    }

    public Bundle getArguments() {
        return mArguments;
    }
}
