/*
 * Keeps a process-wide stack of soft references to the app's activities, fed by Application
 * lifecycle callbacks once init has registered this enum constant. Creating an activity pushes a
 * reference to it. Destroying one removes it, along with any references whose activity was already
 * collected. Resume and pause toggle a flag that reports whether the app is in the background.
 * Before a chat screen is pushed, an earlier chat screen for the same contact and type is found,
 * and it and everything above it are popped and finished. Callers can take a snapshot of live
 * activities, or finish all of them except login or main screens.
 */
package com.nd.module_im.common.singleton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.nd.module_im.im.activity.ChatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.ref.SoftReference;
import java.util.Stack;

/**
 * 当前APP的Activity栈管理类
 *
 */
@Keep
public enum ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    /**
     * These three names are compared with getSimpleName() of each tracked activity's class in
     * closeAllActivitys, to decide which screens survive.
     */
    private static final String sUC_LOGIN_ACTIVITY = "UcLoginActivity";
    private static final String sSTAR_LOGIN_ACTIVITY = "LoginUserActivity";
    private static final String MAIN_ACTIVITY = "MainContainerActivity";

    /**
     * Starts true, so the app counts as backgrounded until the first activity resumes. When
     * switching from one activity to another, the outgoing pause sets it true and the incoming
     * resume sets it false again.
     */
    private boolean mAppSentToBackground = true;
   
    /**
     * Bottom is index 0, top is the most recently created activity. Soft references let the
     * collector reclaim an activity the stack still holds, so every reader must cope with get()
     * returning null.
     */
    private final Stack<SoftReference<Activity>> mActivityStack;

    private ActivityStackManager() {
        mActivityStack = new Stack<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Nothing is tracked until this runs. If the application context is not an Application
     * instance, no callbacks are registered and the stack stays empty.
     */
    public void init(Context context) {
        final Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof Application) {
            ((Application) applicationContext)
                    .registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The duplicate check runs before the push, so the new activity is never compared with
        // itself.
        dealChatActivitySingleTop(activity);
        // 每次创建界面后，将此界面添加到管理栈中
        mActivityStack.push(new SoftReference<>(activity));
    }

    /**
     * 保持多人聊天和单人聊天只有一个singleTop
     */
    private void dealChatActivitySingleTop(Activity activity) {

        if (activity instanceof ChatActivity) {
            Intent intent = activity.getIntent();
            // Only chat intents that carry a "type" extra are checked; the match needs both the
            // contactId string and the type class to be equal.
            if (intent.getExtras() != null && intent.hasExtra("type")) {
                String newContactId = intent.getStringExtra("contactId");
                Class<?> newClass = (Class<?>) intent
                        .getSerializableExtra("type");
                int index = 0;
                Activity savedActivity;
                Class<?> savedClass;
                // Scans from the bottom up, so the oldest matching chat screen wins. Example:
                // stack [Main, Chat(a), Profile] and a new Chat(a) gives index 1, so Profile and
                // the old Chat(a) are finished, leaving [Main] before the new one is pushed.
                for (int i = 0; i < mActivityStack.size(); i++) {
                    savedActivity = mActivityStack.get(i).get();
                    if (savedActivity instanceof ChatActivity) {
                        String currentContactId = savedActivity.getIntent()
                                .getStringExtra("contactId");
                        savedClass = (Class<?>) savedActivity.getIntent()
                                .getSerializableExtra("type");
                        if (newContactId.equals(currentContactId)
                                && newClass == savedClass) {
                            index = i;
                            singleTop(index);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new stack in the same bottom-to-top order, skipping collected entries; changing it
     * does not touch the tracked stack.
     */
    public Stack<Activity> getActivityStack() {
        Stack<Activity> tempActivityStack = new Stack<>();

        for (SoftReference<Activity> softRef :
                mActivityStack) {
            Activity activity = softRef.get();
            if (null != activity) {
                tempActivityStack.add(activity);
            }
        }

        return tempActivityStack;
    }

    /**
     * Pops size minus index entries, which is everything from index up to the top. Their
     * references are gone before the activities' onActivityDestroyed fires, so that later removal
     * finds nothing for them.
     */
    private void singleTop(int index) {
        int size = mActivityStack.size() - index;
        for (int i = 0; i < size; i++) {
            SoftReference<Activity> currentRef = mActivityStack.pop();
            Activity currentActivity = currentRef != null ? currentRef.get()
                    : null;
            if (currentActivity != null) {
                currentActivity.finish();
            }
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        mAppSentToBackground = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mAppSentToBackground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    private void removeDestoryActivity(Activity activity) {
        // mActivityStack.remove(new SoftReference<>(activity))不能删除自己
        Stack<SoftReference<Activity>> tmpStack = new Stack<>();
        // The loop walks a copy so that calling remove on mActivityStack does not disturb the
        // iteration. remove(softRef) deletes that exact entry, because SoftReference equality is
        // identity.
        tmpStack.addAll(mActivityStack);
        for (SoftReference<Activity> softRef : tmpStack) {
            Activity currentActivity = softRef.get();
            // Also prunes entries whose activity has been collected, so the stack does not fill
            // with empty references.
            if (currentActivity == null || currentActivity == activity) {
                mActivityStack.remove(softRef);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeDestoryActivity(activity);
    }

    public boolean isAppSentToBackground() {
        return mAppSentToBackground;
    }

    /**
     * 关闭当前所有的Activity
     */
    public void closeAllActivitys() {

        if (!mActivityStack.isEmpty()) {

            Stack<SoftReference<Activity>> tmpStack = new Stack<>();
            // Entries are not removed here; each one leaves the stack only when its activity's
            // onActivityDestroyed fires.
            tmpStack.addAll(mActivityStack);
            for (SoftReference<Activity> softRef : tmpStack) {
                Activity activity = softRef.get();

                if (activity != null) {
                    String activityName = activity.getClass().getSimpleName();
                    // Guest sessions keep only MainContainerActivity. Signed-in sessions keep the
                    // two login screens and finish everything else, including the main screen.
                    if (UCManager.getInstance().isGuest()) {
                        if (!MAIN_ACTIVITY.equals(activityName)) {
                            activity.finish();
                        }
                    } else {
                        if (!sUC_LOGIN_ACTIVITY.equals(activityName)
                                && !sSTAR_LOGIN_ACTIVITY.equals(activityName)) {
                            Logger.d("ActivityStackManager", "close " + activityName);
                            activity.finish();
                        }
                    }
                }
            }

        }
    }
}
