package com.nd.sdp.session;

/**
 * Connects a session to a server given by name or address.
 */
public interface SessionConnector {
	boolean connect(Session2 session, String serverAddr, int port, int timeoutMilli);
}
