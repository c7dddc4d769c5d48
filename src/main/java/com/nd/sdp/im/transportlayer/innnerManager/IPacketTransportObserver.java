/*
 * Callbacks from the transport layer about send outcomes for individual packets, packets received
 * from the server, connection lifecycle changes, login failures and server kick-offs;
 * SDPPacketTransportObserver implements them over shared packet pools.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

/**
 * 
 *         发送包的状态监听通知者
 *
 */
public interface IPacketTransportObserver {
	
	void onPacketSendFinish(SDPBaseSendPacket sentPacket);

	void onPacketSendFailed(SDPBaseSendPacket sentPacket);

	void onPacketSendOverTime(SDPBaseSendPacket sentPacket);

	void onPacketReceived(MsgData origResponse);
	
	void onTransportClosedUnexpectly();//非正常断线，会尝试重连

	void onTransportEstablished();

	void onTransportNormalShutdown();//正常断线，不会尝试重连

	void onLoginOvertime();

	void onLoginException();

	void onKickOffByServer();
}
