/*
 * Runs app startup and shutdown around a shared static AppDelegate. create runs onInitialize on
 * the calling thread and times it. It then starts an async task that runs the delegate's async
 * work and the subclass's afterCreate. When that task finishes it posts a sticky ready event, sets
 * the AppContextUtil ready flag, and starts a second task for doInBackground. destroy runs the
 * subclass onDestroy before the delegate's destroy.
 */
package com.nd.hy.android.hermes.frame;

import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.time.Timer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.hy.android.hermes.frame.service.RequestManager;

public abstract class HermesAppHelper {

    /**
     * Threshold in milliseconds: an onInitialize taking 12 is logged through E, one taking 10 or
     * less through D.
     */
    private static final int LIMIT_COST_TIME = 10;
    /**
     * Static, so every HermesAppHelper instance creates, uses and destroys the same delegate.
     */
    private static AppDelegate sAppDelegate = new AppDelegate();

    public void create(Context context) {
        // Only onInitialize is timed; the async work started by afterInit is not counted.
        long costTime = Timer.compute(() -> onInitialize(context));

        // Called after onInitialize returns, so sAppDelegate.onCreate has already run when
        // workOnAsyncTask starts.
        afterInit();
        if (costTime > LIMIT_COST_TIME) {
            HermesLogger.E.print("onInitialize cost time(ms): " + costTime);
        } else {
            HermesLogger.D.print("onInitialize cost time(ms): " + costTime);
        }
    }

    private void afterInit() {
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                sAppDelegate.workOnAsyncTask();
                afterCreate();
                return null;
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Posted sticky, so subscribers that register after startup still receive the
                // ready event.
                EventBus.postEventSticky("sGlobalEventApplicationIsReady");

                AppContextUtil.setIsReady(true);
                // Background work starts only after the ready event is posted and the ready flag
                // is set.
                startBackgroundTask();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                HermesLogger.E.print(e);
            }
        }.execute();
    }

    private void startBackgroundTask() {
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                doInBackground();
                return null;
            }
        }.execute();
    }

    protected abstract void afterCreate();

    /**
     * The one-argument form passes a null RequestManager; subclasses override it to supply one.
     */
    protected void onInitialize(Context ctx) {
        onInitialize(ctx, null);
    }

    protected void onInitialize(Context ctx, RequestManager service) {
        sAppDelegate.onCreate(ctx, service);
    }

    ;

    protected void doInBackground() {
    }

    ;

    public void destroy() {
        onDestroy();
        // Subclass cleanup runs first, while the delegate still exists.
        sAppDelegate.destroy();
    }

    ;

    public void exit() {
        AppDelegate.exit();
    }

    protected abstract void onDestroy();
}
