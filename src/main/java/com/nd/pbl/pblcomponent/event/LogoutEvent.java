package com.nd.pbl.pblcomponent.event;

/** Posted on the bus ("com.nd.pbl.pblcomponent.EVENT_LOGOUT") after a logout. */
public class LogoutEvent {
}
