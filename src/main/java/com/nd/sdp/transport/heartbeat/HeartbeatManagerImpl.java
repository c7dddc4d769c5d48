/*
 * Tracks when the session last sent and received data, and on each checkIdle decides from the
 * config's heartbeat type whether to report a timeout or send a heartbeat request. Outgoing
 * heartbeats waiting for a reply sit in pendingPackets. reset clears them when a response arrives,
 * and handlePendingHeartbeat drops the oldest one once it has run over its time. Every event is
 * reported through the observer.
 */
package com.nd.sdp.transport.heartbeat;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.packet.OutgoingPacket;
import com.nd.sdp.packet.Packet;
import com.nd.sdp.session.Session2;
import com.nd.sdp.session.SessionConfig;
import com.nd.sdp.session.SessionListener2;
import com.nd.sdp.transport.log.TransportLog;
import com.nd.sdp.transport.state.IdleDirection;

import java.util.ArrayList;
import java.util.List;

//心跳管理实现
public class HeartbeatManagerImpl implements HeartbeatManager {

	private Session2 session = null;
	private HeartbeatObserver observer = null;
	private SessionConfig config = null;

	private long lastRecvTime = System.currentTimeMillis();
	private long lastSendTime = System.currentTimeMillis();
	/**
	 * Heartbeat requests awaiting a reply, oldest first. handlePendingHeartbeat inspects only
	 * index 0.
	 */
	private List<OutgoingPacket> pendingPackets = new ArrayList<OutgoingPacket>();
	private SessionListener2 listener = null;

	public HeartbeatManagerImpl(Session2 session, HeartbeatObserver observer,
			SessionListener2 listener) {
		// The listener may be null, but the session and observer are required because every check
		// goes through them.
		if (session == null || observer == null) {
			throw new IllegalArgumentException("Wrong Argument, Session:"
					+ session + ", HeartbeatObserver:" + observer);
		}

		lastRecvTime = lastSendTime = System.currentTimeMillis();
		this.session = session;
		this.config = this.session.getConfig();
		this.observer = observer;
		this.listener = listener;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onPacketReceived(Packet packet) {
		// Each call triggers the observer's request hook. With a HeartbeatHandler as observer,
		// this queues an ack whenever the session is connected.
		observer.onHeartbeatRequest(packet);
		markReceived();
	}

	@Override
	public void reset(Object key) {
			// A reply marks the send side active again and discards all outstanding requests, not
			// just one.
			observer.onHeartbeatResponse();
			updateSendTime();
			pendingPackets.clear();
	}

	@Override
	public void checkIdle() {
		if (config.getHeartbeatType() != IdleDirection.None) {
			if (config.getHeartbeatType() == IdleDirection.Recv) {
				if (isRecvIdle()) {
					TransportLog.logError("in stream both idled:"
							+ getIdleTime());
					notifyHeartbeatTimeout();
					// Resetting the receive time means the next timeout can only be reported after
					// another full readTimeout of silence.
					markReceived();
				}
			} else if (config.getHeartbeatType() == IdleDirection.Send) {
				if (isSendIdle()) {
					TransportLog.logError("out stream both idled:"
							+ getIdleTime());
					handlePendingHeartbeat();
				}
			} else if (config.getHeartbeatType() == IdleDirection.Both) {
				// In Both mode, action needs silence in both directions. Recent traffic either way
				// holds the heartbeat back.
				if (isSendIdle() && isRecvIdle()) {
					TransportLog.logError("in and out stream both idled:"
							+ getIdleTime());
					handlePendingHeartbeat();
				}
			}
		}
	}

	private void notifyHeartbeatTimeout() {
		observer.onHeartbeatTimeout();
	}

	private void handlePendingHeartbeat() {
		if (pendingPackets.size() > 0) {
			// 超发了
			OutgoingPacket packet = pendingPackets.get(0);
			// A pending request that is not yet over time leaves everything unchanged, so no new
			// request is sent while one is outstanding.
			if (packet.isOverTime()) {
				observer.onHeartbeatTimeout();
				updateSendTime();
				pendingPackets.remove(packet);
			}
		} else {
			// No request is outstanding, so a fresh request from the session's packet processor is
			// sent.
			OutgoingPacket packet = session.getPacketProcessor()
					.generateHeartbeatRequestPacket();
			session.send(packet);
		}
	}

	private boolean isRecvIdle() {
		// The comparison is strict: exactly readTimeout milliseconds of silence is not yet idle.
		return ((System.currentTimeMillis() - lastRecvTime) > config
				.getReadTimeout());
	}

	private boolean isSendIdle() {
		boolean isSIdle = (System.currentTimeMillis() - lastSendTime) > config
				.getWriteTimeout();
		return isSIdle;
	}

	@Override
	public void markReceived() {
		lastRecvTime = System.currentTimeMillis();
	}

	public void updateSendTime() {
		lastSendTime = System.currentTimeMillis();
	}

	public long getIdleTime() {
		// The None type leaves this at 0.
		long time = 0;
		if (config.getHeartbeatType() == IdleDirection.Recv) {
			time = System.currentTimeMillis() - lastRecvTime;
		} else if (config.getHeartbeatType() == IdleDirection.Send) {
			time = System.currentTimeMillis() - lastSendTime;
		} else if (config.getHeartbeatType() == IdleDirection.Both) {
			// In Both mode the smaller idle span is reported. For example, if the last send was
			// 5000 ms ago and the last receive 3000 ms ago, the result is 3000.
			time = System.currentTimeMillis() - lastSendTime;
			long recvIdleTime = System.currentTimeMillis() - lastRecvTime;
			if (time > recvIdleTime)
				time = recvIdleTime;
		}
		return time;
	}

	@Override
	public void addPendingPacket(OutgoingPacket packet) {
		pendingPackets.add(packet);
	}

}
