package com.nd.hy.android.problem.core.theatre.director;

import android.os.Bundle;

import com.nd.hy.android.problem.core.event.EventHandler;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Observable;

/**
 * The director of a problem drama: answers each event with the events that follow it.
 */
public abstract class DramaDirector {

    private EventHandler mEventHandler;

    public void setEventHandler(EventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    public EventHandler getEventHandler() {
        return mEventHandler;
    }

    public abstract Observable<IEvent> onEvent(ProblemContext context, IEvent event);

    /**
     * Hands an event of the director's own to the drama, which shows it to its viewers and back
     * to the director.
     */
    protected void postEvent(IEvent event) {
        if (mEventHandler != null) {
            mEventHandler.postEvent(event);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
