package com.nd.ele.android.view.base.lazy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The e-learning components start lazily: each publishes, under its key, an observable that
 * finishes its setup when subscribed and emits once it is ready. Pages of the component wait on
 * it (LazyActivityPageDelegate, LazyFragmentPageDelegate) before they build their content.
 */
public final class LazyInitManager {

    private static final Map<String, Observable<Boolean>> sReadyObservables = new HashMap<>();

    private LazyInitManager() {
    }

    /**
     * The observable is cached, so the setup it runs happens once however many pages wait on it.
     */
    public static synchronized void putReadyObservable(String key, Observable<Boolean> ready) {
        sReadyObservables.put(key, ready.cache());
    }

    /**
     * @return the ready observable of the key, or null when no component published one
     */
    public static synchronized Observable<Boolean> getReadyObservable(String key) {
        return key == null ? null : sReadyObservables.get(key);
    }
}
