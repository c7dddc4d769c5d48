package com.nd.sdp.im.transportlayer;

/**
 * An observer registered with the transport layer for its connection state; the state itself
 * reaches the app through the notification operator ({@code onConnectionStatusChange}).
 */
public interface IIMConnectionStatusObserver {
}
