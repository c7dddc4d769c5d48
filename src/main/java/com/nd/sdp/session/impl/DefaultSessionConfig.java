/*
 * Fixed session defaults: 8 KiB read and write buffers, heartbeats in both directions every 30000
 * ms, and 90000 ms read and write timeouts. Nothing in the class changes them after construction.
 */
package com.nd.sdp.session.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.session.SessionConfig;
import com.nd.sdp.transport.state.IdleDirection;

public class DefaultSessionConfig implements SessionConfig {
	private int readBufferSize = 8*1024;
	private int writeBufferSize = 8*1024;
	private int maxPacketSize = 1024*1024;
	private int defaultBufferSize = 32*1024;
	
	/**
	 * Milliseconds; TcpSession also passes this value as the socket connect timeout.
	 */
	private int heartbeatInterval = 30*1000;
	private int readTimeout = 90*1000;
	private int writeTimeout = 90*1000;
	private IdleDirection heartbeatType = IdleDirection.Both;
	
	public DefaultSessionConfig() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public int getReadBufferSize() {
		return readBufferSize;
	}

	@Override
	public int getWriteBufferSize() {
		return writeBufferSize;
	}

	@Override
	public int getHeartbeatInterval() {
		return heartbeatInterval;
	}

	@Override
	public IdleDirection getHeartbeatType() {
		return heartbeatType;
	}

	@Override
	public int getReadTimeout() {
		return readTimeout;
	}

	@Override
	public int getWriteTimeout() {
		return writeTimeout;
	}

}
