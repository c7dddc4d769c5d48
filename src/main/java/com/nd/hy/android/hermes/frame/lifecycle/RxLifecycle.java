package com.nd.hy.android.hermes.frame.lifecycle;

import rx.Observable;
import rx.functions.Func1;

/**
 * Ends a stream when a page's lifecycle reaches a given step.
 */
public final class RxLifecycle {

    private RxLifecycle() {
    }

    public static <T> Observable.Transformer<T, T> bindUntilActivityEvent(Observable<ActivityEvent> lifecycle, ActivityEvent event) {
        return bindUntil(lifecycle, event);
    }

    public static <T> Observable.Transformer<T, T> bindUntilFragmentEvent(Observable<FragmentEvent> lifecycle, FragmentEvent event) {
        return bindUntil(lifecycle, event);
    }

    private static <T, E> Observable.Transformer<T, T> bindUntil(final Observable<E> lifecycle, final E event) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.takeUntil(lifecycle.filter(new Func1<E, Boolean>() {
                    @Override
                    public Boolean call(E e) {
                        return e == event;
                    }
                }));
            }
        };
    }
}
