/*
 * Routes each received frame. The processor decodes header and body into a Packet; heartbeat
 * requests go to the heartbeat manager's onPacketReceived and heartbeat responses reset it. Every
 * other packet is handed back to the processor together with the owning session. A frame the
 * processor decodes to null is dropped.
 */
package com.nd.sdp.packet;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.transport.heartbeat.HeartbeatManager;
import com.nd.sdp.session.Session2;

public class PacketDispatcher implements PacketReceiver {
	private Session2 session = null;
	private PacketProcessor processor = null;
	private HeartbeatManager heartbeatManager = null;
	
	/**
	 * All three collaborators are required; a null one fails construction at once.
	 */
	public  PacketDispatcher(Session2 session, PacketProcessor processor, HeartbeatManager heartbeatManager) {
		if (session == null || heartbeatManager == null || processor == null) {
			throw new IllegalArgumentException("Wrong Argument, Session:" + session + " Heartbeat Manager:" + heartbeatManager + " PacketProcessor:" + processor);
		}
		this.session = session;
		this.processor = processor;
		this.heartbeatManager = heartbeatManager;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void receive(PacketHeader header, byte[] body) {
		Packet packet = parsePacket(header, body);
		if (packet != null) {
			if (packet.isHeartBeatResponse() || packet.isHeartBeatRequest()) {
				dispatchHeartbeat(packet);
			} else {
				//普通包解析,分发
				deliver(packet);
			}
		}
	}
	
	protected Packet parsePacket(PacketHeader header, byte[] body) {
		Packet packet = processor.generatePacketFromRawData(header, body);
		
		return packet;
	}
	
	/**
	 * A packet flagged as both request and response is handled as a request.
	 */
	protected void dispatchHeartbeat(Packet packet) {
		if (packet != null) {
			if (packet.isHeartBeatRequest()) {
				heartbeatManager.onPacketReceived(packet);
			} else if (packet.isHeartBeatResponse()) {
				heartbeatManager.reset(packet);
			}
		}
	}
	
	protected void deliver(Packet packet) {
		processor.onNewPacketReceived(session, packet);
	}

}
