/*
 * Settings a session reads: buffer sizes, heartbeat interval and direction, and read and write
 * timeouts.
 */
package com.nd.sdp.session;

import com.nd.sdp.transport.state.IdleDirection;

public interface SessionConfig {
	int getReadBufferSize();
	int getWriteBufferSize(); 
	int getHeartbeatInterval();
	IdleDirection getHeartbeatType();
	int getReadTimeout();
	int getWriteTimeout();
}
