/*
 * Callbacks a session fires on heartbeat events, on closing with its id, and on each outgoing
 * packet's success or failure.
 */
package com.nd.sdp.session;

import com.nd.sdp.packet.OutgoingPacket;

public interface SessionListener {
	void onHeartBeatRequest(Session2 session);
	void onHeartBeatResponse(Session2 session);
	void onHeartBeatTimeOut(Session2 session);
	void onSessionClosed(long sessionId);
	void onSendPacketSuccess(Session2 session, OutgoingPacket packet);
	void onSendPacketFailed(Session2 session, OutgoingPacket packet);
}
