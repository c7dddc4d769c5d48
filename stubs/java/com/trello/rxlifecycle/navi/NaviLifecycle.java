// Stand-in for rxlifecycle-navi 0.6.x (com.trello.rxlifecycle.navi), which no registry serves in a
// version matching rxlifecycle 0.6.1 and navi 0.2.2 (both served and in the build). Only the member
// the code calls: an activity's lifecycle provider fed by its Navi events.
package com.trello.rxlifecycle.navi;

import android.os.Bundle;

import com.trello.navi.Event;
import com.trello.navi.Listener;
import com.trello.navi.NaviComponent;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public final class NaviLifecycle {

    private NaviLifecycle() {
    }

    public static ActivityLifecycleProvider createActivityLifecycleProvider(NaviComponent activity) {
        if (!activity.handlesEvents(Event.CREATE, Event.START, Event.RESUME, Event.PAUSE, Event.STOP, Event.DESTROY)) {
            throw new IllegalArgumentException("NaviComponent does not handle all required events");
        }
        final BehaviorSubject<ActivityEvent> lifecycle = BehaviorSubject.create();
        activity.addListener(Event.CREATE, new Listener<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                lifecycle.onNext(ActivityEvent.CREATE);
            }
        });
        forward(activity, Event.START, ActivityEvent.START, lifecycle);
        forward(activity, Event.RESUME, ActivityEvent.RESUME, lifecycle);
        forward(activity, Event.PAUSE, ActivityEvent.PAUSE, lifecycle);
        forward(activity, Event.STOP, ActivityEvent.STOP, lifecycle);
        forward(activity, Event.DESTROY, ActivityEvent.DESTROY, lifecycle);
        return new ActivityLifecycleProvider() {
            @Override
            public Observable<ActivityEvent> lifecycle() {
                return lifecycle.asObservable();
            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
                return RxLifecycle.bindUntilEvent(lifecycle, event);
            }

            @Override
            public <T> LifecycleTransformer<T> bindToLifecycle() {
                return RxLifecycle.bindActivity(lifecycle);
            }
        };
    }

    private static void forward(NaviComponent activity, Event<Void> naviEvent, final ActivityEvent event,
                                final BehaviorSubject<ActivityEvent> lifecycle) {
        activity.addListener(naviEvent, new Listener<Void>() {
            @Override
            public void call(Void ignored) {
                lifecycle.onNext(event);
            }
        });
    }
}
