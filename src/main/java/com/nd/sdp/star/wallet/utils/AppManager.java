package com.nd.sdp.star.wallet.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet's open pages, so that a step that ends a flow closes the pages of the flow.
 */
public final class AppManager implements Application.ActivityLifecycleCallbacks {
    private static AppManager sInstance;

    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    /** The one manager; it follows the program's pages from its first use, which the wallet component makes at its start. */
    public static synchronized AppManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppManager();
            ((Application) AppFactory.instance().getApplicationContext()).registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    /** Closes the page. */
    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Closes the open pages of that class. */
    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    /** Closes the open wallet pages but those of that class. */
    public void finishExcept(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() != cls && activity.getClass().getName().startsWith("com.nd.sdp.star.wallet")) {
                finishActivity(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}
