package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.lifecycle.FragmentEvent;
import com.nd.hy.android.hermes.frame.lifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The page delegate of a fragment: its lifecycle as a stream of {@link FragmentEvent}.
 */
public class FragmentRxPageDelegate extends RxPageDelegate {

    private final BehaviorSubject<FragmentEvent> mLifecycle = BehaviorSubject.create();

    public FragmentRxPageDelegate(Object host, ICallback<Bundle> callback) {
        super(host, callback);
    }

    public Observable<FragmentEvent> lifecycle() {
        return mLifecycle.asObservable();
    }

    @Override
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return RxLifecycle.bindUntilFragmentEvent(mLifecycle, FragmentEvent.DESTROY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycle.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycle.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycle.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        mLifecycle.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycle.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mLifecycle.onNext(FragmentEvent.DESTROY);
    }
}
