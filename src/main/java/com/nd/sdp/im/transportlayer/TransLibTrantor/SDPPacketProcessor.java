/*
 * Adapts the SDP packet format to the session layer by building SDPPacketHeader objects from
 * header bytes and turning header plus body bytes into MsgData. It also supplies the heartbeat
 * request and ack packets. Received packets are tagged with their session and passed to
 * PacketHelper.procNewPacketArrived. This runs inline while the transport manager reports not
 * connected, and on a three-thread pool once it reports connected.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.heartbeat.HeartBeatAckPacket;
import com.nd.sdp.im.transportlayer.heartbeat.HeartBeatRequestPacket;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.packet.Packet;
import com.nd.sdp.packet.OutgoingPacket;
import com.nd.sdp.packet.PacketHeader;
import com.nd.sdp.packet.PacketProcessor;
import com.nd.sdp.session.Session2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDPPacketProcessor implements PacketProcessor {
	public static String TAG = "SDPPacketProcessor";
	
	/**
	 * Fixed pool of three threads shared by every packet of this processor, so packets queued
	 * while connected may be handled concurrently and out of arrival order.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private ITransportLayerManager transportLayerManager = null;
	public SDPPacketProcessor(ITransportLayerManager tlyManager) {
		transportLayerManager = tlyManager;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public Packet generatePacketFromRawData(PacketHeader header, byte[] bs) {
		// The cast assumes the header was built by generatePacketHeader of this class.
		int op = ((SDPPacketHeader)header).getOperation();
		
		MsgData msgData = null;
		// ops 3 and 4 carry no content
		if (op != 4 &&
				op != 3) {
			msgData = PacketHelper.createMsgData(
					(byte)op, bs, bs.length);
			// Null from PacketHelper means no body could be built for this op and these bytes, and
			// no packet is produced.
			if (msgData == null)
				return null;
			msgData.setHeader(header);
		} else {
			// Content-free ops get an empty MsgData carrying only the op, a zero length and the
			// header.
			msgData = new MsgData();
			msgData.setOp(op);
			msgData.setContentLength(0);
			msgData.setHeader(header);
		}
		return msgData;
	}

	@Override
	public PacketHeader generatePacketHeader(byte[] bs, int headerLength) {
		return new SDPPacketHeader(bs, headerLength);
	}

	@Override
	public OutgoingPacket generateHeartbeatRequestPacket() {
		return new HeartBeatRequestPacket();
	}

	@Override
	public OutgoingPacket generatrHeartbeatAckPacket() {
		return new HeartBeatAckPacket();
	}

	@Override
	public void onNewPacketReceived(Session2 session, Packet packet) {
		final MsgData msgData = (MsgData) packet;
		msgData.setSessionID(session.getSessionId());
		msgData.setSession(session);
		
		// While not connected, processing happens synchronously on the calling thread, so packets
		// are handled one at a time in order.
		if (transportLayerManager.isConnected() == false) {
			PacketHelper.procNewPacketArrived(msgData);
		} else {
			executor.execute(new Runnable() {
				
				@Override
				public void run() {
					PacketHelper.procNewPacketArrived(msgData);
				}
			});
		}
	}	
	
}
