/*
 * Tracks every outgoing packet across connection changes using three shared pools from
 * TransportLayerInnerFactory: acking (sent, awaiting a server reply), pending (held until the next
 * established connection) and overtime (retries exhausted, but a late reply can still be matched).
 * Send callbacks move packets between these pools and resend them through the connection operator.
 * Incoming data is split by op code: pushes go to per-method handlers from
 * ServerDispatchPacketHandlerManager, and replies are matched to their original packet by seq.
 * Connection events decide whether held packets are kept for reconnection or reported as failed,
 * and business-level failures are reported through INotificationOperator.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.businessException.TAuthException;
import com.nd.sdp.im.transportlayer.businessException.TSendMsgRetryException;
import com.nd.sdp.im.transportlayer.cache.ICachedPacketOperator;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.receive.IDispatchPacketHandler;
import com.nd.sdp.im.transportlayer.packet.send.AuthRequestPacket;
import com.nd.sdp.im.transportlayer.packet.send.LogoutPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPMessageSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendConvMsgPacket;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.transport.log.util.DebugLog;

import java.util.List;
import java.util.Map;

/**
 *
 *         这个类主要记录所有发包相关异常，称为异常管理者
 *
 */
public class SDPPacketTransportObserver implements IPacketTransportObserver {
	public static final String TAG = "SDPPacketTransportObserver";
	/**
	 * Packets that were written and still wait for a server reply, looked up by seq.
	 */
	private IAckingPacketPool ackingPool = null;
	/**
	 * Packets held back until onTransportEstablished resends them.
	 */
	private IPendingPacketPool pendingPool = null;
	/**
	 * Packets that ran out of retries but are kept so that a late reply can still reach them.
	 */
	private IOverTimePacketPool overTimePool = null;
	private CheckPacketOvertTimeExecutor checkExecutor = null;

	/**
	 * Takes the shared pool and executor singletons, so this observer and every other user of the
	 * factory operate on the same instances. Throws if any of them is missing.
	 */
	public SDPPacketTransportObserver() {
		ackingPool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
		pendingPool = TransportLayerInnerFactory.getInstance().getPendingPacketPool();
		overTimePool = TransportLayerInnerFactory.getInstance().getOverTimePacketPool();
		this.checkExecutor = TransportLayerInnerFactory.getInstance().getCheckPacketOvertTimeExecutor();

		if(ackingPool == null || pendingPool == null || overTimePool == null || checkExecutor == null){
			throw new IllegalArgumentException("Pool or Executor can not be null");
		}
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onPacketSendFinish(SDPBaseSendPacket packet) {
		if(packet == null){
			return;
		}
		
		TransportLogUtils.UploadLogW(TAG, "onPacketSendFinish:" + packet.getClass().getSimpleName() + "Seq:" + packet.getSeq());
		// Packets are not tracked once the connection is down on purpose, and logout packets are
		// never tracked, so no reply or timeout is expected for them.
		if (TransportLayerInnerFactory.getInstance().getConnectionOperator().isNormalDown()
				|| packet instanceof LogoutPacket) {
			return;
		}
		if(packet.isNeedAck()){
			TransportLogUtils.UploadLogW(TAG, "NeedAck Seq:" + packet.getSeq());
			ackingPool.addNewPacket(packet);
		}
		// Runs after each successful write so that the new acking entry is included in the timeout
		// check.
		checkExecutor.checkPacketOverTime();
	}

	// 确认要不要放到待重发列表
	@Override
	public void onPacketSendFailed(SDPBaseSendPacket packet) {
		if(packet == null){
			return;
		}
		
		TransportLogUtils.UploadLogE(TAG, "onPacketSendFailed Packet:" + packet.getClass().getSimpleName()+ " Seq:" + packet.getSeq());

		// Removes the packet from awaiting a reply first. A packet whose reserve flag is false is
		// then simply dropped.
		ackingPool.removePacketBySeq(packet.getSeq());
		if (packet.isNeedReserveToNextConnection()) {
			pendingPool.pushPacket(packet);
		}
	}

	@Override
	public void onPacketSendOverTime(SDPBaseSendPacket packet) {		
		TransportLogUtils.UploadLogW(TAG, "onPacketSendOverTime Packet:" + packet.getClass().getSimpleName() + " Seq:"
				+ packet.getSeq());

		// Compares the retry count with its maximum and does not change either. For example, with
		// a maximum of 3, a packet at 3 retries fails here, while one at 2 is sent again.
		if (packet.getRetryTimes() >= packet.getMaxRetryTimes()) {

			TransportLogUtils.UploadLogW(TAG, "Send Packet OverTime Reach MaxRetry:" + packet.getClass().getSimpleName()
					+ " Seq:" + packet.getSeq() + " Retry:" + packet.getRetryTimes());
			// The packet is marked failed and moved from acking to overtime, so a reply that
			// arrives later is still passed to it by handleServerResponse.
			packet.onSendFailed();
			ackingPool.removePacketBySeq(packet.getSeq());
			overTimePool.addNewPacket(packet);

		} else {// 通知Transport 再发吧

			ITransportOperator connectionOperator = TransportLayerInnerFactory.getInstance().getConnectionOperator();
			
			// Only conversation messages get the resend flag and a TSendMsgRetryException report;
			// other packet types are resent without notice.
			if (packet instanceof SendConvMsgPacket) {

				IMessage message = ((SendConvMsgPacket) packet).getMessage();
				message.setResendAndSave(1);
				TransportLogUtils.UploadLogW(TAG, "Resend packet:" + packet.getClass().getSimpleName() + " Seq:" +
						 packet.getSeq());
				INotificationOperator transportLayerNotify = TransportLayerFactory.getInstance().getNotificationOperator();
				String msgSummary = PacketHelper.getNormalMsgSummary(message);
				transportLayerNotify.onExceptionHappened(new TSendMsgRetryException(msgSummary));
			}
			TransportLogUtils.UploadLogW(TAG, "Resend packet:" + packet.getClass().getSimpleName() + " Seq:" + packet.getSeq());

			connectionOperator.sendPacket(packet);

		}
	}

	// op 1: 服务端推送包, op 2: 服务端回包
	@Override
	public void onPacketReceived(MsgData response) {
		// Op 1 is a server push and op 2 is a reply to a request; any other op is ignored.
		if (response.getOp() == 1) {
			dispatchServerPacket(response);
		} else if (response.getOp() == 2) {
			handleServerResponse(response);
		}
	}

	@Override
	public void onTransportClosedUnexpectly() {
		TransportLogUtils.UploadLogE(TAG, "onTransportClosedUnexpectly");
		
		// An unexpected drop keeps the reservable packets for the reconnect that follows, unlike
		// onTransportNormalShutdown, which fails them.
		moveMessagePacketsToPending();
	}

	/**
	 * make only message packet into waitPool
	 */
	private void moveMessagePacketsToPending() {
		if (!ackingPool.isEmpty()) {
			TransportLogUtils.UploadLogW(TAG, "moveOnlyMessagePacketToPendingPool");

			// Iterates a copy and clears the pool afterwards. Acking packets without the reserve
			// flag are discarded and get no failure callback.
			for (SDPBaseSendPacket packet : ackingPool.getPacketPoolCopy()) {
				if (packet.isNeedReserveToNextConnection()) {
					pendingPool.pushPacket(packet);
				}
			}
			ackingPool.clear();
		}
	}

	@Override
	public void onTransportEstablished() {
		restorePacketsOnEstablished();
	}

	@Override
	public void onTransportNormalShutdown() {
		// A normal shutdown does not reconnect, so message packets in acking and pending are
		// reported as failed. All three pools are then emptied, including overtime, so late
		// replies can no longer be matched.
		if (!ackingPool.isEmpty()) {
			for (SDPBaseSendPacket packet : ackingPool.getPacketPoolCopy()) {
				failMessageSend(packet);
			}
			ackingPool.clear();
		}
		if (!pendingPool.isEmpty()) {
			for (SDPBaseSendPacket packet : pendingPool.getPendingPoolCopy()) {
				if (packet != null) {
					failMessageSend(packet);
				}
			}
			pendingPool.clear();
		}
		overTimePool.clear();
	}

	@Override
	public void onLoginOvertime() {
		INotificationOperator transportLayerNotify = TransportLayerFactory.getInstance().getNotificationOperator();
		// Reports the missing reply before the auth packet is removed, so the auth packet is never
		// resent or matched afterwards.
		transportLayerNotify.onExceptionHappened(new TAuthException("Auth Packet UnResponse"));
		removeAuthRequestPackets();
	}

	@Override
	public void onLoginException() {
		removeAuthRequestPackets();
	}

	@Override
	public void onKickOffByServer() {
		TransportLayerInnerFactory.getInstance().getConnectionOperator().onKickOffByServer();
	}

	/**
	 * 从应答池中移除AuthRequest包
	 */
	private void removeAuthRequestPackets() {
		if (!ackingPool.isEmpty()) {
			// Works on a copy, so removing entries from the live pool does not disturb the loop.
			for (SDPBaseSendPacket packet : ackingPool.getPacketPoolCopy()) {
				if (packet instanceof AuthRequestPacket) {
					ackingPool.removePacketBySeq(packet.getSeq());
				}
			}
		}
	}

	/**
	 * 连接建立成功
	 */
	private void restorePacketsOnEstablished() {
		// Cached packets are loaded into pending before the resend pass, so they go out together
		// with the packets held from the previous connection.
		loadCachedPackets();
		resendPendingPackets();
	}

	/**
	 * 加载缓存包
	 */
	private void loadCachedPackets() {
		ICachedPacketOperator cachedPacketPool = TransportLayerInnerFactory.getInstance().getCachedPacketOperator();
		// Every cached value is pushed regardless of its integer key. The cache is only read here
		// and is not cleared.
		Map<Integer, SDPBaseSendPacket> cachedPackets = cachedPacketPool.query();
		if (cachedPackets == null || cachedPackets.size() == 0) {
			return;
		}
		for (Map.Entry<Integer, SDPBaseSendPacket> entry : cachedPackets.entrySet()) {
			pendingPool.pushPacket(entry.getValue());
		}
	}

	/**
	 * 这仅会在建立起连接后才会调用。
	 */
	private void resendPendingPackets() {
		if (!pendingPool.isEmpty()) {
			ITransportOperator connectionOperator = TransportLayerInnerFactory.getInstance().getConnectionOperator();

			// Takes a snapshot and clears the pool before sending, so any packet pushed back into
			// pending during the loop survives for the next connection instead of being wiped.
			List<SDPBaseSendPacket> toResend = pendingPool.getPendingPoolCopy();
			pendingPool.clear();

			for (SDPBaseSendPacket packet : toResend) {
				if(packet != null){
					DebugLog.out("Burn","Packet Type:" + packet.getClass().getCanonicalName() + " Seq:" + packet.getSeq() + " isReserverd:" + packet.isNeedReserveToNextConnection() );
					// Null entries and packets without the reserve flag are skipped and dropped
					// from the pool.
					if (packet.isNeedReserveToNextConnection()) {
						if (packet instanceof SendConvMsgPacket) {
							((SendConvMsgPacket) packet).getMessage().setResendAndSave(1);
						}
						
						connectionOperator.sendPacket(packet);
						DebugLog.out("sendPacket, seq:" + packet.getSeq());
					}
				}
			}
		}
	}

	/**
	 * 正常断开时，通知消息包发送失败
	 * 
	 * @param packet
	 */
	private void failMessageSend(SDPBaseSendPacket packet) {
		if (packet != null) {
			// Only message-carrying packets produce a send-failed callback; other packet types
			// fail silently. The message is cast to BaseSdpMessage for the callback.
			if (packet instanceof SDPMessageSendPacket) {
				IMessage message = ((SDPMessageSendPacket) packet).getMessage();
				INotificationOperator transportLayerNotify = TransportLayerFactory.getInstance().getNotificationOperator();
				transportLayerNotify.onConversationMessageSendFailed((BaseSdpMessage) message);

			}
		}
	}

	private void dispatchServerPacket(MsgData response) {
		if (response != null) {
			// The handler is chosen by the push's method ID. IDs with no registered handler are
			// dropped.
			IDispatchPacketHandler handler = TransportLayerInnerFactory.getInstance().getServDispatchPktHandlerManager().getPacketHandlerByMethodID(response.getMethodId());
			if (handler != null) {
				handler.onReceived(response);
			}

		}
	}

	/**
	 * 处理正确的服务器回包
	 * 
	 * @param response
	 */
	private void handleServerResponse(MsgData response) {
		if (response != null) {
			int seq = response.getSeq();// 该服务器回包的seq
            DebugLog.out("procReceiveServerResponsePacket, getPacketBySeq:" + seq);

			// If the seq is not in the acking pool, the overtime pool is tried next. A reply found
			// in neither pool is only logged.
			SDPBaseSendPacket packet = ackingPool.getPacketBySeq(seq);
			if (packet == null) {
				TransportLogUtils.UploadLogE(TAG, "Error, Seq:" + seq + " Response Can not found Origin Packet from AckingPool");
				packet = overTimePool.getPacketBySeq(seq);
				if (packet != null) {
					TransportLogUtils.UploadLogE(TAG, "Seq:" +  seq + " Response found Origin Packet From OvertimePool");
					handleOverTimeResponse(response, packet);
				}
			} else {
				// The logged span is the time in milliseconds from the packet's write time to now.
				TransportLogUtils.UploadLogW(TAG, "Found, Seq:" + seq + " response Span:" + (System.currentTimeMillis() - packet.getWriteTime()));
				packet.onServerResponse(response);
				// Removal happens after onServerResponse, so the packet is still in the acking
				// pool while its reply is being handled.
				ackingPool.removePacketBySeq(packet.getSeq());
			}
		}
	}

	/**
	 * 处理超时后返回的回包
	 * 
	 * @param response
	 */
	private void handleOverTimeResponse(MsgData response, SDPBaseSendPacket packet) {
		if (response != null && packet != null) {
            DebugLog.logWarningWithTag(TAG,"procReceiveOverTimeServerResponsePacket seq:"+packet.getSeq());
			packet.onServerResponse(response);
			// Removal is by packet reference rather than by seq, and happens only after the late
			// reply has been delivered.
			overTimePool.removePacket(packet);
		}
	}
}
