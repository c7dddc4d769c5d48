/*
 * Abstract bridge between the plugin host and its screen: it keeps the FragmentActivity it is
 * given in a package-visible field that subclasses here read, and leaves fragment manager,
 * context, action bar, current tab, study state and finishing to subclasses.
 */
package com.nd.hy.android.lesson.core.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.nd.hy.android.lesson.core.views.common.StudyTabItem;

public abstract class CourseStudyDelegate {

    FragmentActivity mFragmentActivity;

    public CourseStudyDelegate(FragmentActivity fragmentActivity) {
        this.mFragmentActivity = fragmentActivity;
    }

    public abstract FragmentManager getFragmentManager();

    public abstract Context getContext();

    public abstract ActionBar getActionBar();

    public abstract StudyTabItem getStudyTabItem();

    public abstract boolean isStudyState();

    public abstract void finish();

}
