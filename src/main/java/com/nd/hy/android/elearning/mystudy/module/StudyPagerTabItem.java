/*
 * Describes one pager tab: a title string resource id, the Fragment class to show and the argument
 * Bundle for it. Storing the class rather than an instance lets the fragment be created later and
 * given these arguments.
 */
package com.nd.hy.android.elearning.mystudy.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.sdp.imapp.fix.Hack;

public class StudyPagerTabItem {
    private int mTitleResId;
    private Class<? extends Fragment> mFragmentClazz;
    private Bundle mArguments;

    /**
     * The Bundle is kept by reference, not copied, so later changes to it by the caller show up
     * here. It may be null.
     */
    public StudyPagerTabItem(int titleResId, Class<? extends Fragment> fragmentClazz, Bundle arguments) {
        mTitleResId = titleResId;
        mFragmentClazz = fragmentClazz;
        mArguments = arguments;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setmTitleResId(int mTitleResId) {
        this.mTitleResId = mTitleResId;
    }

    public void setmFragmentClazz(Class<? extends Fragment> mFragmentClazz) {
        this.mFragmentClazz = mFragmentClazz;
    }

    public void setmArguments(Bundle mArguments) {
        this.mArguments = mArguments;
    }

    public Bundle getmArguments() {
        return mArguments;
    }

    public int getmTitleResId() {
        return mTitleResId;
    }

    public Class<? extends Fragment> getmFragmentClazz() {
        return mFragmentClazz;
    }
}
