package com.nd.sdp.android.common.res.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the application's activities and keeps the one in front; init once with the Application
 * (later calls do nothing).
 */
public enum CommonActivityLifeCycleMananger implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    private boolean mInit;
    private WeakReference<Activity> mTopActivity = new WeakReference<>(null);

    public synchronized void init(Application application) {
        if (mInit || application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(this);
        mInit = true;
    }

    /** The activity last resumed and not yet destroyed, or null. */
    public Activity getTopActivity() {
        return mTopActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mTopActivity.get() == activity) {
            mTopActivity = new WeakReference<>(null);
        }
    }
}
