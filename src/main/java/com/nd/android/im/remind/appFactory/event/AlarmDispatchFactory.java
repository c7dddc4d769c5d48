package com.nd.android.im.remind.appFactory.event;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Passes on the alarms whose change the remind SDK has applied, to the views that show them.
 */
public class AlarmDispatchFactory {

    private static final AlarmDispatchFactory sInstance = new AlarmDispatchFactory();

    private PublishSubject<DispatchAlarmChanged> mChanged = PublishSubject.create();

    public static AlarmDispatchFactory getInstance() {
        return sInstance;
    }

    public Observable<DispatchAlarmChanged> getAlarmChangedObservable() {
        return mChanged.asObservable();
    }

    public void onAlarmChanged(String pAlarmID, DispatchAlarmChanged pChanged) {
        mChanged.onNext(pChanged);
    }

    /** Ends the current subscriptions (at a logout). */
    public void clear() {
        mChanged.onCompleted();
        mChanged = PublishSubject.create();
    }
}
