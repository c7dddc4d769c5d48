package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, in the order they were created, from the first attach on.
 */
public final class ActivityStack {
    private static final List<Activity> sActivities = new ArrayList<>();
    private static Application sApplication;

    private static final Application.ActivityLifecycleCallbacks sCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (sActivities) {
                sActivities.add(activity);
            }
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

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (sActivities) {
                sActivities.remove(activity);
            }
        }
    };

    private ActivityStack() {
    }

    /**
     * Starts watching the application's activities (once per application) and its visibility.
     */
    public static synchronized void attach(Context context) {
        if (context == null) {
            return;
        }
        Application application = (Application) context.getApplicationContext();
        if (sApplication != application) {
            if (sApplication != null) {
                sApplication.unregisterActivityLifecycleCallbacks(sCallbacks);
            }
            synchronized (sActivities) {
                sActivities.clear();
            }
            sApplication = application;
            application.registerActivityLifecycleCallbacks(sCallbacks);
        }
        AppVisibleListener.getInstance().attach(application);
    }

    /**
     * The open activities of the class (or its subclasses), oldest first.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getAll(Class<T> cls) {
        List<T> result = new ArrayList<>();
        synchronized (sActivities) {
            for (Activity activity : sActivities) {
                if (cls.isInstance(activity)) {
                    result.add((T) activity);
                }
            }
        }
        return result;
    }

    /**
     * The newest open activity of the class, null without one.
     */
    public static <T extends Activity> T getLast(Class<T> cls) {
        List<T> all = getAll(cls);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public static void finishAll() {
        List<Activity> all;
        synchronized (sActivities) {
            all = new ArrayList<>(sActivities);
        }
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void runOnAppVisible(Runnable runnable) {
        AppVisibleListener.getInstance().runOnAppVisible(runnable);
    }
}
