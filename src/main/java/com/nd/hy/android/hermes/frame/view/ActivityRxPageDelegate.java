package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.lifecycle.ActivityEvent;
import com.nd.hy.android.hermes.frame.lifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The page delegate of an activity: its lifecycle as a stream of {@link ActivityEvent}.
 */
public class ActivityRxPageDelegate extends RxPageDelegate {

    private final BehaviorSubject<ActivityEvent> mLifecycle = BehaviorSubject.create();

    public ActivityRxPageDelegate(Object host, ICallback<Bundle> callback) {
        super(host, callback);
    }

    public Observable<ActivityEvent> lifecycle() {
        return mLifecycle.asObservable();
    }

    @Override
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return RxLifecycle.bindUntilActivityEvent(mLifecycle, ActivityEvent.DESTROY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycle.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycle.onNext(ActivityEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycle.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onPause() {
        mLifecycle.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycle.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mLifecycle.onNext(ActivityEvent.DESTROY);
    }
}
