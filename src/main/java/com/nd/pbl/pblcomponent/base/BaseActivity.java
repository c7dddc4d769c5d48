package com.nd.pbl.pblcomponent.base;

import com.nd.sdp.star.starmodule.ui.StarActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The life component's activity: loadData (re)loads its data, work that changes fragments waits
 * for the next resume (addRunOnResume), and its subscription ends with it.
 */
public abstract class BaseActivity extends StarActivity {
    protected Subscription mSubscription;
    private final List<Runnable> runOnResume = new ArrayList<>();
    private boolean resumed;

    public abstract void loadData();

    /**
     * Runs the task now while the activity is resumed, else at its next resume.
     */
    protected void addRunOnResume(Runnable runnable) {
        if (resumed) {
            runnable.run();
        } else {
            synchronized (runOnResume) {
                runOnResume.add(runnable);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        List<Runnable> tasks;
        synchronized (runOnResume) {
            tasks = new ArrayList<>(runOnResume);
            runOnResume.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
