/*
 * Relays heartbeat events from the transport's heartbeat manager to a TcpSession's listener. It
 * acts only while the session state is Connected, so events arriving in other states are dropped.
 * A heartbeat request also makes it queue the session's acknowledgement packet.
 */
package com.nd.sdp.session.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.packet.OutgoingPacket;
import com.nd.sdp.packet.Packet;
import com.nd.sdp.transport.heartbeat.HeartbeatObserver;
import com.nd.sdp.transport.state.ConnectionState;

//心跳回调处理
class HeartbeatHandler implements HeartbeatObserver {

	/**
	 * Shared with the session. The handler reads its state, listener, packetProcessor and enqueue
	 * directly.
	 */
	final TcpSession connection;

	HeartbeatHandler(TcpSession connection) {
		this.connection = connection;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void onHeartbeatTimeout() {
		if( connection.state == ConnectionState.Connected ){
			connection.listener.onHeartBeatTimeOut(connection);
		}
	}

	@Override
	public void onHeartbeatResponse() {
		if( connection.state == ConnectionState.Connected ){
			connection.listener.onHeartBeatResponse(connection);
		}
	}

	@Override
	public void onHeartbeatRequest(Packet packet) {
		if( connection.state == ConnectionState.Connected ){
			connection.listener.onHeartBeatRequest(connection);
			// The ack is built by the session's packet processor and queued on the session after
			// the listener has been told about the request.
			OutgoingPacket outgoingPacket = connection.packetProcessor.generatrHeartbeatAckPacket();
			// A processor that yields no ack packet stops the request handling with an
			// IllegalArgumentException, so nothing is enqueued.
			if (outgoingPacket == null ) {
				throw new IllegalArgumentException("please make sure implement generateHeartbeatRequestPacket Method");
			}
			connection.enqueue(outgoingPacket);
		}
	}

}
