package com.nd.pbl.pblcomponent.event;

/** Posted on the bus ("com.nd.pbl.pblcomponent.EVENT_LOGIN") after a login. */
public class LoginEvent {
}
