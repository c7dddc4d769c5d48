/*
 * Forwards each Activity lifecycle callback to the observers registered with AppFactory, acting as
 * one IActivityLifeCycle that fans out to many. Every callback first asks notObserver whether both
 * observer lists are empty and returns at once if so. Otherwise it reads the common and container
 * lists on the calling thread and posts a Runnable to AppFactory's UI handler. That Runnable,
 * holding the AppFactory.class lock, calls the same callback on each non-null common observer,
 * then on each container observer only when the context implements IContainInterface. An exception
 * from one observer is logged and does not stop the others.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;

/**
 * Activity生命周期切面类实现
 *
 */
public class ActivityLifeCycleImp implements IActivityLifeCycle {

    /**
     * Log tag for every message below; as an instance field it is reached from the posted
     * Runnables through the enclosing instance.
     */
    private final String TAG = "IActivityLifeCycleImp";

    public ActivityLifeCycleImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName() {

        /**
         * 该方法不需要实现
         */
        return null;
    }

    /**
     * Notifies observers that an Activity was created; this method returns before any observer
     * runs, because delivery happens on a later turn of the UI handler's queue.
     */
    @Override
    public void onCreated(final Context context) {

        // Skips posting entirely when neither list has observers, so no Runnable is queued for an
        // event nobody listens to.
        if (notObserver()) {
            return;
        }

        final ArrayList<IActivityLifeCycle> commonActivityObserverList;
        final ArrayList<IActivityLifeCycle> containerActivityObserverList;
        // Both lists are read here, before posting, and the Runnable iterates these captured
        // references; the getters are not called again when it runs.
        commonActivityObserverList = AppFactory.instance()
                .getCommonActivityObserverList();
        containerActivityObserverList = AppFactory.instance()
                .getContainerActivityObserverList();

        // Posting puts observer calls on the UI handler's thread whichever thread called
        // onCreated, and since every callback posts to the same handler, observers receive events
        // in the order the callbacks were made, e.g. onCreated before onStarted for the same
        // Activity.
        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The whole dispatch holds the AppFactory.class monitor, so it does not interleave
                // with other code synchronizing on AppFactory.class; an observer that blocks here
                // keeps that lock held.
                synchronized (AppFactory.class) {
                    // Common observers are notified for every Activity, and always before the
                    // container observers.
                    if (commonActivityObserverList != null
                            && !commonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : commonActivityObserverList) {
                            if (element != null) {
                                // Catching per element keeps one failing observer from skipping
                                // the rest of the list or escaping into the handler; only the
                                // exception message is logged, not its stack trace.
                                try {
                                    element.onCreated(context);
                                } catch (Exception e) {
                                    Logger.e(TAG,
                                            "ActivityObserver onCreated notify---------"
                                                    + e.getMessage());
                                }

                            } else {
                                // A null entry is logged and skipped rather than dereferenced.
                                Logger.d(TAG,
                                        "ActivityObserver onCreated notify----element is null-----");
                            }
                        }
                    }

                    // Container observers hear only about Activities that implement
                    // IContainInterface; for any other context this block does nothing, even when
                    // such observers exist.
                    if (context instanceof IContainInterface) {
                        // 容器通知
                        if (containerActivityObserverList != null
                                && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle element : containerActivityObserverList) {
                                if (element != null) {
                                    try {
                                        element.onCreated(context);
                                    } catch (Exception e) {
                                        Logger.e(TAG,
                                                "ActivityObserver onCreated notify---------"
                                                        + e.getMessage());
                                    }
                                } else {
                                    Logger.d(TAG,
                                            "ActivityObserver onCreated notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same dispatch as onCreated, carrying onStarted: lists captured now, common observers first,
     * container observers only for IContainInterface contexts.
     */
    @Override
    public void onStarted(final Context context) {

        if (notObserver()) {
            return;
        }

        final ArrayList<IActivityLifeCycle> commonActivityObserverList;
        final ArrayList<IActivityLifeCycle> containerActivityObserverList;
        commonActivityObserverList = AppFactory.instance()
                .getCommonActivityObserverList();
        containerActivityObserverList = AppFactory.instance()
                .getContainerActivityObserverList();

        // The Runnable keeps a reference to context until the handler runs it, so the context
        // lives at least that long after this call.
        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if (commonActivityObserverList != null
                            && !commonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : commonActivityObserverList) {
                            if (element != null) {
                                try {
                                    // Every observer in both loops gets the very context object
                                    // passed to this method.
                                    element.onStarted(context);
                                } catch (Exception e) {
                                    Logger.e(TAG,
                                            "ActivityObserver onStarted notify---------"
                                                    + e.getMessage());
                                }
                            } else {
                                Logger.d(TAG,
                                        "ActivityObserver onStarted notify----element is null-----");
                            }
                        }
                    }

                    if (context instanceof IContainInterface) {
                        // 容器通知
                        if (containerActivityObserverList != null
                                && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle element : containerActivityObserverList) {
                                if (element != null) {
                                    try {
                                        element.onStarted(context);
                                    } catch (Exception e) {
                                        Logger.e(TAG,
                                                "ActivityObserver onStarted notify---------"
                                                        + e.getMessage());
                                    }
                                } else {
                                    Logger.d(TAG,
                                            "ActivityObserver onStarted notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Forwards onResumed through the same posted, locked fan-out; when called from the UI thread,
     * observers run only after the current message has finished.
     */
    @Override
    public void onResumed(final Context context) {

        if (notObserver()) {
            return;
        }

        final ArrayList<IActivityLifeCycle> commonActivityObserverList;
        final ArrayList<IActivityLifeCycle> containerActivityObserverList;
        commonActivityObserverList = AppFactory.instance()
                .getCommonActivityObserverList();
        containerActivityObserverList = AppFactory.instance()
                .getContainerActivityObserverList();

        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if (commonActivityObserverList != null
                            && !commonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : commonActivityObserverList) {
                            if (element != null) {
                                try {
                                    element.onResumed(context);
                                } catch (Exception e) {
                                    Logger.e(TAG,
                                            "ActivityObserver onResumed notify---------"
                                                    + e.getMessage());
                                }
                            } else {
                                Logger.d(TAG,
                                        "ActivityObserver onResumed notify----element is null-----");
                            }
                        }
                    }

                    // For an IContainInterface context, an observer present in both lists is
                    // called twice, once from each loop.
                    if (context instanceof IContainInterface) {
                        // 容器通知
                        if (containerActivityObserverList != null
                                && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle element : containerActivityObserverList) {
                                if (element != null) {
                                    try {
                                        element.onResumed(context);
                                    } catch (Exception e) {
                                        Logger.e(TAG,
                                                "ActivityObserver onResumed notify---------"
                                                        + e.getMessage());
                                    }
                                } else {
                                    Logger.d(TAG,
                                            "ActivityObserver onResumed notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Forwards onPaused to the common observers and, for container contexts, to the container
     * observers, each on the UI handler thread.
     */
    @Override
    public void onPaused(final Context context) {

        if (notObserver()) {
            return;
        }

        final ArrayList<IActivityLifeCycle> commonActivityObserverList;
        final ArrayList<IActivityLifeCycle> containerActivityObserverList;
        // The getters are called twice per callback: once inside notObserver and again here for
        // the lists the Runnable will use.
        commonActivityObserverList = AppFactory.instance()
                .getCommonActivityObserverList();
        containerActivityObserverList = AppFactory.instance()
                .getContainerActivityObserverList();

        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {

                synchronized (AppFactory.class) {
                    if (commonActivityObserverList != null
                            && !commonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : commonActivityObserverList) {
                            if (element != null) {
                                try {
                                    element.onPaused(context);
                                } catch (Exception e) {
                                    Logger.e(TAG,
                                            "ActivityObserver onPaused notify---------"
                                                    + e.getMessage());
                                }
                            } else {
                                Logger.d(TAG,
                                        "ActivityObserver onPaused notify----element is null-----");
                            }
                        }
                    }

                    // The instanceof test runs on the handler thread against the captured context;
                    // the object's type is fixed, so the result is the same as it would have been
                    // at call time.
                    if (context instanceof IContainInterface) {
                        // 容器通知
                        if (containerActivityObserverList != null
                                && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle element : containerActivityObserverList) {
                                if (element != null) {
                                    try {
                                        element.onPaused(context);
                                    } catch (Exception e) {
                                        Logger.e(TAG,
                                                "ActivityObserver onPaused notify---------"
                                                        + e.getMessage());
                                    }
                                } else {
                                    Logger.d(TAG,
                                            "ActivityObserver onPaused notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Forwards onStopped; an observer that throws is logged at error level and a null entry at
     * debug level, and neither ends the loop.
     */
    @Override
    public void onStopped(final Context context) {

        if (notObserver()) {
            return;
        }

        final ArrayList<IActivityLifeCycle> commonActivityObserverList;
        final ArrayList<IActivityLifeCycle> containerActivityObserverList;
        commonActivityObserverList = AppFactory.instance()
                .getCommonActivityObserverList();
        containerActivityObserverList = AppFactory.instance()
                .getContainerActivityObserverList();

        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Holding the same lock as the other callbacks means an onStopped dispatch never
                // overlaps an earlier queued dispatch from this class.
                synchronized (AppFactory.class) {
                    if (commonActivityObserverList != null
                            && !commonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : commonActivityObserverList) {
                            if (element != null) {
                                try {
                                    element.onStopped(context);
                                } catch (Exception e) {
                                    Logger.e(TAG,
                                            "ActivityObserver onStopped notify---------"
                                                    + e.getMessage());
                                }
                            } else {
                                Logger.d(TAG,
                                        "ActivityObserver onStopped notify----element is null-----");
                            }
                        }
                    }

                    if (context instanceof IContainInterface) {
                        // 容器通知
                        if (containerActivityObserverList != null
                                && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle element : containerActivityObserverList) {
                                if (element != null) {
                                    try {
                                        element.onStopped(context);
                                    } catch (Exception e) {
                                        Logger.e(TAG,
                                                "ActivityObserver onStopped notify---------"
                                                        + e.getMessage());
                                    }
                                } else {
                                    Logger.d(TAG,
                                            "ActivityObserver onStopped notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Forwards onDestroyed; because delivery is posted, observers may run after the Activity's own
     * destroy step has returned, and they still receive that Activity as the context.
     */
    @Override
    public void onDestroyed(final Context context) {

        if (notObserver()) {
            return;
        }

        final ArrayList<IActivityLifeCycle> commonActivityObserverList;
        final ArrayList<IActivityLifeCycle> containerActivityObserverList;
        commonActivityObserverList = AppFactory.instance()
                .getCommonActivityObserverList();
        containerActivityObserverList = AppFactory.instance()
                .getContainerActivityObserverList();

        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if (commonActivityObserverList != null
                            && !commonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : commonActivityObserverList) {
                            if (element != null) {
                                try {
                                    element.onDestroyed(context);
                                } catch (Exception e) {
                                    Logger.e(TAG,
                                            "ActivityObserver onDestroyed notify---------"
                                                    + e.getMessage());
                                }
                            } else {
                                Logger.d(TAG,
                                        "ActivityObserver onDestroyed notify----element is null-----");
                            }
                        }
                    }

                    if (context instanceof IContainInterface) {
                        // 容器通知
                        if (containerActivityObserverList != null
                                && !containerActivityObserverList.isEmpty()) {
                            // Container observers receive onDestroyed only after all common
                            // observers have received it.
                            for (IActivityLifeCycle element : containerActivityObserverList) {
                                if (element != null) {
                                    try {
                                        element.onDestroyed(context);
                                    } catch (Exception e) {
                                        Logger.e(TAG,
                                                "ActivityObserver onDestroyed notify---------"
                                                        + e.getMessage());
                                    }
                                } else {
                                    Logger.d(TAG,
                                            "ActivityObserver onDestroyed notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true only when both lists are null or empty. Example: common list empty and
     * container list holding one observer gives false, so a Runnable is posted even for a
     * non-container context, where it then notifies no one.
     */
    private boolean notObserver() {

        final ArrayList<IActivityLifeCycle> commonActivityObserverListTemp;
        final ArrayList<IActivityLifeCycle> containerActivityObserverListTemp;

        boolean isCommonActivityObserverListEmpty;
        boolean isContainerActivityObserverListEmpty;

        commonActivityObserverListTemp = AppFactory.instance()
                .getCommonActivityObserverList();
        containerActivityObserverListTemp = AppFactory.instance()
                .getContainerActivityObserverList();

        // A null list counts as empty, matching the null checks made inside the Runnables.
        isCommonActivityObserverListEmpty = (commonActivityObserverListTemp == null || commonActivityObserverListTemp
                .isEmpty()) ? true : false;
        isContainerActivityObserverListEmpty = (containerActivityObserverListTemp == null || containerActivityObserverListTemp
                .isEmpty()) ? true : false;

        return isCommonActivityObserverListEmpty
                && isContainerActivityObserverListEmpty;
    }
}
