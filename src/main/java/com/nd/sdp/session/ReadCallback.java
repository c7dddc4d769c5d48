package com.nd.sdp.session;

import com.nd.sdp.packet.PacketHeader;

/**
 * What the packet reader reports to its session: bytes read, a whole packet, a read error.
 */
public interface ReadCallback {
	void onDataRead(byte[] data, int len);

	void dispatchPacket(PacketHeader header, byte[] body);

	void handleReadError();
}
