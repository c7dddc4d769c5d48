package com.nd.sdp.session;

import java.net.Socket;
import java.net.SocketException;

/**
 * Makes the sockets of the sessions, set from their configuration.
 */
public final class SocketFactory {
	private static final SocketFactory INSTANCE = new SocketFactory();

	private SocketFactory() {
	}

	public static SocketFactory getInstance() {
		return INSTANCE;
	}

	public Socket createSocket(SessionConfig config) throws SocketException {
		Socket socket = new Socket();
		socket.setKeepAlive(true);
		socket.setTcpNoDelay(true);
		socket.setReceiveBufferSize(config.getReadBufferSize());
		socket.setSendBufferSize(config.getWriteBufferSize());
		return socket;
	}
}
