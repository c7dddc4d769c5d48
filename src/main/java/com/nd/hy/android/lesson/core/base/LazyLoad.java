/*
 * Builds lazy-loading page delegates for activities and fragments, passing them a component key
 * that can be changed at run time through setKeyLazyInit.
 */
package com.nd.hy.android.lesson.core.base;

import android.os.Bundle;

import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

public class LazyLoad {

    public static String DEFAULT_COMPONENT_KEY = "business_course";

    /**
     * Copied from DEFAULT_COMPONENT_KEY once, when the class loads, so later changes to that
     * public field do not reach this key.
     */
    private static String keyLazyInit = DEFAULT_COMPONENT_KEY;

    public LazyLoad() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getKeyLazyInit() {
        return keyLazyInit;
    }

    /**
     * Passing null is allowed; both factory methods then use the delegate constructors that take
     * no key.
     */
    public static void setKeyLazyInit(String key) {
        keyLazyInit = key;
    }

    public static RxPageDelegate getLazyActivityDelegate(Object rxPage, ICallback<Bundle> callback) {
        // The key is read on each call, so a change made with setKeyLazyInit affects only
        // delegates created after it.
        if(keyLazyInit != null) {
            return new LazyActivityPageDelegate(rxPage, callback, keyLazyInit);
        }
        return new LazyActivityPageDelegate(rxPage, callback);
    }

    public static RxPageDelegate getLazyFragmentPageDelegate(Object rxPage, ICallback<Bundle> callback) {
        if(keyLazyInit != null) {
            return new LazyFragmentPageDelegate(rxPage, callback, keyLazyInit);
        }
        return new LazyFragmentPageDelegate(rxPage, callback);
    }
}
