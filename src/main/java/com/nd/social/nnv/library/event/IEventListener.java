package com.nd.social.nnv.library.event;

/**
 * Receives the events of one type from the event bus.
 */
public interface IEventListener<T> {
    void onEvent(T event);
}
