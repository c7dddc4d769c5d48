package com.nd.ele.android.view.base.lazy;

import android.os.Bundle;
import android.util.Log;

import com.nd.hy.android.hermes.frame.view.FragmentRxPageDelegate;
import com.nd.hy.android.hermes.frame.view.ICallback;

import rx.Observable;
import rx.functions.Action1;

/**
 * The page delegate of a fragment of a lazily started component: afterCreate reaches the page
 * only once the component published under the key (LazyInitManager) is ready. Without a key, or
 * when no component published one, it behaves as the plain delegate.
 */
public class LazyFragmentPageDelegate extends FragmentRxPageDelegate {

    private static final String TAG = "LazyFragmentPageDelegate";

    private final String mKey;

    public LazyFragmentPageDelegate(Object host, ICallback<Bundle> callback) {
        this(host, callback, null);
    }

    public LazyFragmentPageDelegate(Object host, ICallback<Bundle> callback, String key) {
        super(host, callback);
        mKey = key;
    }

    @Override
    public void afterCreate(final Bundle savedInstanceState) {
        Observable<Boolean> ready = LazyInitManager.getReadyObservable(mKey);
        if (ready == null) {
            super.afterCreate(savedInstanceState);
            return;
        }
        // The components' ready observables answer on the main thread, and a cached answer at once:
        // a page of a ready component is built here, before onStart registers its receivers, as the
        // plain delegate builds it. Observed on the main thread again, it was built a pass later,
        // after the events its parent posted at its start had reached its receivers without views.
        ready.compose(this.<Boolean>bindToLifecycle())
                .first()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isReady) {
                        LazyFragmentPageDelegate.super.afterCreate(savedInstanceState);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, mKey + " did not start: " + throwable);
                    }
                });
    }
}
