package com.nd.hy.android.problem.core.event;

/**
 * Takes the events a director emits.
 */
public interface EventHandler {

    void postEvent(IEvent event);
}
