/*
 * Contract for handlers that act on one decoded MsgData.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.nd.sdp.im.transportlayer.codec.MsgData;

public interface IDispatchPacketHandler {
	void onReceived(MsgData message);
}
