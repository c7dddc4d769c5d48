package com.nd.android.coresdk.common.rx;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/** A value whose changes can be observed: subscribers get the current value, then each new one. */
public final class ObservableBean<T> {
    private volatile T value;
    private final BehaviorSubject<T> subject;

    private ObservableBean(T value) {
        this.value = value;
        this.subject = BehaviorSubject.create(value);
    }

    public static <T> ObservableBean<T> create() {
        return new ObservableBean<>(null);
    }

    public static <T> ObservableBean<T> create(T value) {
        return new ObservableBean<>(value);
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
        subject.onNext(value);
    }

    public Observable<T> asObservable() {
        return subject.asObservable();
    }
}
