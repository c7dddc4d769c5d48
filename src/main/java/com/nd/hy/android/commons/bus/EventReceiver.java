package com.nd.hy.android.commons.bus;

/**
 * Receives the events of {@link EventBus} that it was registered for.
 */
public interface EventReceiver<T> {

    void onEvent(String eventName, T data);
}
