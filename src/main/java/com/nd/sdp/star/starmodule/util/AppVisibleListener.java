/*
 * Tracks whether the app has started activities and fires app-start and app-stop events through
 * AppFactory when that changes. attach registers the inner ActivityLifecycle callbacks and records
 * the launcher activity's class name. onActivityStarted and onActivityStopped keep a weak set of
 * started activities, and checkVisible compares whether that set is empty with the stored visible
 * flag. Creating the launcher activity pauses this tracking, and creating an IContainInterface
 * activity resumes it. Separately, runOnAppVisible runs a task at once if the process is
 * foreground or visible, and otherwise queues it until the next activity resume.
 */
package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用可见监听器
 */
public class AppVisibleListener {
    public static final String EVENT_APP_START = "com.nd.sdp.star.starmodule:app-start";
    public static final String EVENT_APP_STOP = "com.nd.sdp.star.starmodule:app-stop";

    private final ActivityLifecycle activityLifecycle = new ActivityLifecycle();

    /**
     * Tasks queued by runOnAppVisible. Copy-on-write gives iteration a snapshot, and the list's
     * own monitor keeps adding apart from running and clearing.
     */
    private final List<Runnable> visibleRunList = new CopyOnWriteArrayList<>();

    /**
     * 是否暂停 ActivityLifecycle 监听
     */
    private boolean pauseListener = true;

    /**
     * 是否第一次进入应用
     */
    private boolean isLaunch = true;

    /**
     * 是否可见
     */
    private boolean visible;

    /**
     * Held weakly so this singleton does not keep the Application reachable. Every reader treats a
     * cleared reference as not attached.
     */
    private WeakReference<Application> mApplication;
    /**
     * Class name of the package's launch activity. It stays null when the package manager returns
     * no launch intent.
     */
    private String launchActivityName;

    /**
     * Used as a weak set of started activities: values are always null, and an entry also
     * disappears if its activity is collected without a stop callback.
     */
    private Map<Activity, Void> activities = Collections.synchronizedMap(new WeakHashMap<Activity, Void>());

    private AppVisibleListener() {
    }

    /**
     * The factory builds the instance through the private constructor. The result is null when the
     * factory has no application context.
     */
    public static AppVisibleListener getInstance() {
        return ContextInstanceFactory.getInstance(AppVisibleListener.class);
    }

    protected synchronized void attach(@NonNull Context context) {
        Application application = (Application) context.getApplicationContext();

        // Registers only when the Application differs from the stored one, so repeated attach
        // calls with the same app do nothing.
        if (mApplication == null || mApplication.get() != application) {
            mApplication = new WeakReference<Application>(application);

            // Unregistering first keeps the same callbacks object from being registered twice and
            // seeing each lifecycle event twice.
            application.unregisterActivityLifecycleCallbacks(activityLifecycle);
            application.registerActivityLifecycleCallbacks(activityLifecycle);

            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                launchActivityName = intent.getComponent().getClassName();
            }
        }
    }

    /**
     * 应用当前是否可见
     */
    public boolean isAppVisible() {
        final Application application = mApplication == null ? null : mApplication.get();
        if (application == null) {
            return false;
        }

        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            String packageName = application.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                // Only a process named exactly after the package counts, and only with foreground
                // or visible importance.
                if (appProcess.processName.equals(packageName) && (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 应用可见时执行
     * @param runnable  要执行的任务
     */
    public void runOnAppVisible(@NonNull Runnable runnable) {
        // Exceptions from the task are printed, not rethrown, both here and when queued tasks run
        // later.
        if (isAppVisible()) {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Queued tasks run on the next onActivityResumed, not on the visibility change itself.
            activityLifecycle.addVisibleRun(runnable);
        }
    }

    /**
     * 添加 Activity 在监听列表中
     * @param activity
     */
    public void addActivityRecycle(Activity activity) {
        activityLifecycle.addActivityRecycle(activity);
    }

    /**
     * Activity的生命周期监听
     */
    private class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creating the launch activity stops event tracking and marks the next start event as
            // a launch. Tracking resumes only once an IContainInterface activity is created. Other
            // activities leave both flags unchanged.
            if (activity.getClass().getName().equals(launchActivityName)) {
                pauseListener = true;
                isLaunch = true;
            } else if (activity instanceof IContainInterface) {
                pauseListener = false;
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onActivityStarted(Activity activity) {
            activities.put(activity, null);
            checkVisible();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onActivityResumed(Activity activity) {
            runVisibleRunList();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onActivityStopped(Activity activity) {
            activities.remove(activity);
            checkVisible();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

        /**
         * 添加 Activity 在监听列表中
         * @param activity
         */
        private void addActivityRecycle(Activity activity) {
            // Replays the created, started and resumed callbacks in order. This counts the
            // activity as started, updates the pause flags and runs queued tasks.
            onActivityCreated(activity, null);
            onActivityStarted(activity);
            onActivityResumed(activity);
        }

        /**
         * 添加可见时要执行的任务
         * @param runnable  任务
         */
        private void addVisibleRun(Runnable runnable) {
            synchronized (visibleRunList) {
                visibleRunList.add(runnable);
            }
        }

        /**
         * 执行可见任务列表
         */
        private void runVisibleRunList() {
            // The unlocked isEmpty check skips taking the lock when nothing is queued.
            if (!visibleRunList.isEmpty()) {
                synchronized (visibleRunList) {
                    for (Runnable runnable : visibleRunList) {
                        // Each task has its own try, so one failing task does not stop the rest.
                        // The list is cleared only after all tasks have run.
                        try {
                            runnable.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    visibleRunList.clear();
                }
            }
        }

        /**
         * 检查可见性
         */
        private void checkVisible() {
            // While paused, starts and stops still update the activity set, but no event fires and
            // visible keeps its old value.
            if (!pauseListener) {
                boolean visible = activities.size() > 0;
                if (visible != AppVisibleListener.this.visible) {
                    // The outer comparison only avoids issuing a request when nothing changed. The
                    // request re-reads the set and the flag under a lock on
                    // ActivityLifecycle.class, so two requests for the same change fire only one
                    // event.
                    StarCommandHelper.doCommand(new StarRequest<Void>() {
                        @Override
                        public Void execute() throws Exception {
                            Application application = mApplication == null ? null : mApplication.get();
                            if (application != null) {
                                synchronized (ActivityLifecycle.class) {
                                    boolean visible = activities.size() > 0;
                                    if (visible != AppVisibleListener.this.visible) {
                                        AppVisibleListener.this.visible = visible;
                                        Log.d("AppVisibleListener", "visible:" + AppVisibleListener.this.visible + ",isLaunch:" + isLaunch);
                                        if (AppVisibleListener.this.visible) {
                                            MapScriptable param = new MapScriptable();
                                            // isLaunch is reported and then cleared: after the
                                            // launch activity is created, the first start event
                                            // carries true and later ones carry false, until the
                                            // launch activity is created again.
                                            param.put("isLaunch", isLaunch);
                                            isLaunch = false;
                                            AppFactory.instance().triggerEvent(application, EVENT_APP_START, param);
                                        } else {
                                            // The stop event carries no parameters.
                                            AppFactory.instance().triggerEvent(application, EVENT_APP_STOP, null);
                                        }
                                    }
                                }
                            }
                            return null;
                        }
                    }, null);
                }
            }
        }
    }
}
