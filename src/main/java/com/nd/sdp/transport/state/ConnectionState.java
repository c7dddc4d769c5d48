package com.nd.sdp.transport.state;

/**
 * State of a session's connection.
 */
public enum ConnectionState {
	Disconnected,
	Connecting,
	Connected
}
