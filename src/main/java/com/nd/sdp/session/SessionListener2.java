package com.nd.sdp.session;

import com.nd.sdp.packet.OutgoingPacket;

/**
 * What the packet writer asks of its session: the next packet to write, and where it went.
 */
public interface SessionListener2 {
	OutgoingPacket takePacket() throws InterruptedException;

	void onPacketWritten(OutgoingPacket packet);

	void handleWriteError(OutgoingPacket packet);
}
