/*
 * Forwards activity and fragment lifecycle events to every listener in a set, passing the same
 * context to each one.
 */
package com.nd.module_im.im.util;

import com.nd.android.im.extend.interfaces.IActivityLifeCycle;
import com.nd.android.im.extend.interfaces.IFragmentLifeCycle;
import com.nd.android.im.extend.interfaces.context.IContext;

import java.util.Set;

public class LifeCycleDispatcher {

    /**
     * The type parameter T lets a set of any IActivityLifeCycle subtype be passed.
     */
    public static <T extends IActivityLifeCycle> void dispatchCreate(
            Set<T> lifeCycleSet,
            IContext context) {
        // A null set or a null context makes the call do nothing. Listeners run in the set's
        // iteration order, and an exception from one stops delivery to the rest.
        if (lifeCycleSet != null && context != null) {
            for (T lifeCycle : lifeCycleSet) {
                lifeCycle.onCreate(context);
            }
        }
    }

    public static <T extends IActivityLifeCycle> void dispatchResume(
            Set<T> lifeCycleSet,
            IContext context) {
        if (lifeCycleSet != null && context != null) {
            for (T lifeCycle : lifeCycleSet) {
                lifeCycle.onResume(context);
            }
        }
    }

    public static <T extends IActivityLifeCycle> void dispatchPause(
            Set<T> lifeCycleSet,
            IContext context) {
        if (lifeCycleSet != null && context != null) {
            for (T lifeCycle : lifeCycleSet) {
                lifeCycle.onPause(context);
            }
        }
    }

    public static <T extends IActivityLifeCycle> void dispatchDestroy(
            Set<T> lifeCycleSet,
            IContext context) {
        if (lifeCycleSet != null && context != null) {
            for (T lifeCycle : lifeCycleSet) {
                lifeCycle.onDestroy(context);
            }
        }
    }

    /**
     * Unlike the generic methods, this one takes a set typed exactly as IFragmentLifeCycle, so a
     * set of a subtype does not match.
     */
    public static void dispatchActivityCreated(
            Set<IFragmentLifeCycle> lifeCycleSet,
            IContext context
    ) {
        if (lifeCycleSet != null && context != null) {
            for (IFragmentLifeCycle lifeCycle : lifeCycleSet) {
                lifeCycle.onActivityCreated(context);
            }
        }
    }

}
