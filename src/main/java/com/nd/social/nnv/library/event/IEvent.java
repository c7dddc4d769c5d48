package com.nd.social.nnv.library.event;

/**
 * An event the web pages' hosts receive on the event bus.
 */
public interface IEvent {
}
