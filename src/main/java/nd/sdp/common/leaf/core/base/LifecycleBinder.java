package nd.sdp.common.leaf.core.base;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * The life events of an activity or fragment, and the transformer that ends a stream at the event
 * that undoes the one current at subscription (create - destroy, start - stop, resume - pause,
 * attach/view - detach/destroy view).
 */
final class LifecycleBinder {

    enum Event { CREATE, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH }

    private final BehaviorSubject<Event> mEvents = BehaviorSubject.create();

    void on(Event event) {
        mEvents.onNext(event);
    }

    <T> Observable.Transformer<T, T> bindToLifecycle() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                Event current = mEvents.getValue();
                final Event end = current == null ? Event.DESTROY : endOf(current);
                // the subject replays the current event on subscription: skip it
                Observable<Event> later = current == null ? mEvents : mEvents.skip(1);
                return source.takeUntil(later.filter(new Func1<Event, Boolean>() {
                    @Override
                    public Boolean call(Event event) {
                        return event == end || event == Event.DESTROY || event == Event.DETACH;
                    }
                }));
            }
        };
    }

    static Event endOf(Event event) {
        switch (event) {
            case START:
                return Event.STOP;
            case RESUME:
                return Event.PAUSE;
            case PAUSE:
                return Event.STOP;
            case STOP:
            case DESTROY_VIEW:
                return Event.DESTROY;
            default:
                return Event.DESTROY;
        }
    }
}
