/*
 * Contract for exposing a session ID, sending packets, and receiving login success, failure,
 * exception and server kick-off callbacks.
 */
package com.nd.sdp.im.transportlayer.LayerStrategy;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

public interface ITransportOperator {
	long getSessionID();
	void sendPacket(SDPBaseSendPacket packet);
	void onLoginSuccess();
	void onLoginFailed();
	void onKickOffByServer();
	void onLoginException();
	boolean isNormalDown();
}
