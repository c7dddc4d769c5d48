package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * {@link IActivityLifeCycle} that does nothing: subclasses override the callbacks they need.
 */
public class ActivityLifeCycleAdapter implements IActivityLifeCycle {

    @Override
    public Context onAttachBaseContext(CommonBaseCompatActivity activity, Context baseContext) {
        return baseContext;
    }

    @Override
    public void onApplyTheme(CommonBaseCompatActivity activity) {
    }

    @Override
    public void onApplyThemeStyle(CommonBaseCompatActivity activity) {
    }

    @Override
    public void onThemeApplyComplete(CommonBaseCompatActivity activity, int pageKey) {
    }

    @Override
    public void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPostCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(CommonBaseCompatActivity activity) {
    }

    @Override
    public void onActivityResumed(CommonBaseCompatActivity activity) {
    }

    @Override
    public void onActivityPaused(CommonBaseCompatActivity activity) {
    }

    @Override
    public void onActivityStopped(CommonBaseCompatActivity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(CommonBaseCompatActivity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(CommonBaseCompatActivity activity) {
    }
}
