// Stand-in for rxlifecycle-navi (com.trello.rxlifecycle.navi), which no registry serves in a
// version matching rxlifecycle 0.5.0 and navi 0.2.2 (both served and in the build). Only the member
// the code calls: an activity's and a fragment's lifecycle providers fed by their Navi events.
package com.trello.rxlifecycle.navi;

import android.content.Context;
import android.os.Bundle;

import com.trello.navi.Event;
import com.trello.navi.Listener;
import com.trello.navi.NaviComponent;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.FragmentLifecycleProvider;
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
            public <T> Observable.Transformer<T, T> bindUntilEvent(ActivityEvent event) {
                return RxLifecycle.bindUntilEvent(lifecycle, event);
            }

            @Override
            public <T> Observable.Transformer<T, T> bindToLifecycle() {
                return RxLifecycle.bindActivity(lifecycle);
            }
        };
    }

    public static FragmentLifecycleProvider createFragmentLifecycleProvider(NaviComponent fragment) {
        final BehaviorSubject<FragmentEvent> lifecycle = BehaviorSubject.create();
        fragment.addListener(Event.ATTACH, new Listener<Context>() {
            @Override
            public void call(Context context) {
                lifecycle.onNext(FragmentEvent.ATTACH);
            }
        });
        fragment.addListener(Event.CREATE, new Listener<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                lifecycle.onNext(FragmentEvent.CREATE);
            }
        });
        fragment.addListener(Event.CREATE_VIEW, new Listener<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                lifecycle.onNext(FragmentEvent.CREATE_VIEW);
            }
        });
        forward(fragment, Event.START, FragmentEvent.START, lifecycle);
        forward(fragment, Event.RESUME, FragmentEvent.RESUME, lifecycle);
        forward(fragment, Event.PAUSE, FragmentEvent.PAUSE, lifecycle);
        forward(fragment, Event.STOP, FragmentEvent.STOP, lifecycle);
        forward(fragment, Event.DESTROY_VIEW, FragmentEvent.DESTROY_VIEW, lifecycle);
        forward(fragment, Event.DESTROY, FragmentEvent.DESTROY, lifecycle);
        forward(fragment, Event.DETACH, FragmentEvent.DETACH, lifecycle);
        return new FragmentLifecycleProvider() {
            @Override
            public Observable<FragmentEvent> lifecycle() {
                return lifecycle.asObservable();
            }

            @Override
            public <T> Observable.Transformer<T, T> bindUntilEvent(FragmentEvent event) {
                return RxLifecycle.bindUntilEvent(lifecycle, event);
            }

            @Override
            public <T> Observable.Transformer<T, T> bindToLifecycle() {
                return RxLifecycle.bindFragment(lifecycle);
            }
        };
    }

    private static <E> void forward(NaviComponent component, Event<Void> naviEvent, final E event,
                                    final BehaviorSubject<E> lifecycle) {
        component.addListener(naviEvent, new Listener<Void>() {
            @Override
            public void call(Void ignored) {
                lifecycle.onNext(event);
            }
        });
    }

}
