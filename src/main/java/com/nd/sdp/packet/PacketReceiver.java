package com.nd.sdp.packet;

/**
 * Takes each whole packet the reader has cut from the stream.
 */
public interface PacketReceiver {
	void receive(PacketHeader header, byte[] body);
}
