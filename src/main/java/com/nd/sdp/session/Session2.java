package com.nd.sdp.session;

import com.nd.sdp.im.transportlayer.businessException.TConnException;
import com.nd.sdp.packet.OutgoingPacket;
import com.nd.sdp.packet.PacketProcessor;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * One long connection to the server: connect, queue packets for the writer, close.
 */
public interface Session2 {
	boolean connect(InetSocketAddress remoteAddress) throws TConnException, IOException;

	boolean close();

	boolean enqueue(OutgoingPacket packet);

	boolean send(OutgoingPacket packet);

	PacketProcessor getPacketProcessor();

	SessionConfig getConfig();

	long getSessionId();

	String getSessionInfo();

	/** The session's description, as getSessionInfo gives it (the name the kick-off handler calls). */
	default String g() {
		return getSessionInfo();
	}
}
