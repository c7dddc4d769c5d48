package com.nd.sdp.transport.heartbeat;

import com.nd.sdp.packet.Packet;

/**
 * Heartbeat events of one session.
 */
public interface HeartbeatObserver {
	void onHeartbeatTimeout();

	void onHeartbeatResponse();

	void onHeartbeatRequest(Packet packet);
}
