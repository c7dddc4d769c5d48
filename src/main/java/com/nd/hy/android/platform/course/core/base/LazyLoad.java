/*
 * Keeps two process-wide string settings in static fields and builds page delegates from them.
 * Both factory methods read keyLazyInit on every call, so a setter call changes each delegate
 * built afterwards, for all callers.
 */
package com.nd.hy.android.platform.course.core.base;

import android.os.Bundle;

import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

public class LazyLoad {

    /**
     * keyLazyInit and sComponentId copy these two defaults once, at class initialisation;
     * reassigning these public fields later changes neither.
     */
    public static String DEFAULT_COMPONENT_KEY = "ecourse";
    public static String DEFAULT_COMPONENT_ID = "com.nd.sdp.component.elearning-course";
    /**
     * lazyfragment 的 keyLazyInit
     */
    private static String keyLazyInit = DEFAULT_COMPONENT_KEY;

    /**
     * Only stored and returned here; neither factory method reads it.
     */
    private static String sComponentId = DEFAULT_COMPONENT_ID;

    public LazyLoad() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getKeyLazyInit() {
        return keyLazyInit;
    }

    public static void setKeyLazyInit(String keyLazyInit) {
        LazyLoad.keyLazyInit = keyLazyInit;
    }

    public static String getComponentId() {
        return sComponentId;
    }

    public static void setComponentId(String componentId) {
        LazyLoad.sComponentId = componentId;
    }

    public static RxPageDelegate getLazyActivityDelegate(Object host, ICallback<Bundle> callback) {
        // A null key, reachable only through setKeyLazyInit(null), selects the two-argument
        // constructor instead of passing null on.
        return keyLazyInit != null ? new LazyActivityPageDelegate(host, callback, keyLazyInit) :
                new LazyActivityPageDelegate(host, callback);
    }

    public static RxPageDelegate getLazyFragmentPageDelegate(Object host, ICallback<Bundle> callback) {
        return keyLazyInit != null ? new LazyFragmentPageDelegate(host, callback, keyLazyInit) :
                new LazyFragmentPageDelegate(host, callback);
    }

}
