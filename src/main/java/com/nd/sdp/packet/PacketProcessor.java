/*
 * Protocol hooks: build headers and packets from raw bytes, build heartbeat request and ack
 * packets, and receive each delivered packet with its session.
 */
package com.nd.sdp.packet;

import com.nd.sdp.session.Session2;

public interface PacketProcessor {
	PacketHeader generatePacketHeader(byte[] data, int headerLength);
	Packet generatePacketFromRawData(PacketHeader header, byte[] body);
	OutgoingPacket generatrHeartbeatAckPacket();
	OutgoingPacket generateHeartbeatRequestPacket();
	void onNewPacketReceived(Session2 session, Packet packet);
}
