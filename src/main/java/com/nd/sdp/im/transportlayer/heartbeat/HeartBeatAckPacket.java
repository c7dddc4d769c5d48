/*
 * Builds the high-priority heartbeat acknowledgement the client sends back to the server, with a
 * body encoded by AssemblyCmdUtil from a single command byte.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 客户端向服务器发送应答的命令
 *
 */
public class HeartBeatAckPacket extends SDPBaseSendPacket {
	public static final String TAG=HeartBeatAckPacket.class.getSimpleName();

	public HeartBeatAckPacket(){
		// Passes timeout 10 and retry count 1 to the base packet, the same values as the request
		// packet's default constructor.
		super(MessagePriority.HIGH, 10, 1);
		this.setWriteTime(System.currentTimeMillis());
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public byte[] getBody() {
		AssemblyCmdUtil assemblyCmdUtil = new AssemblyCmdUtil();
		// The byte 0x04 here, versus 0x03 in the request packet, is what tells the two bodies
		// apart.
		assemblyCmdUtil.packHeardDate((byte)0x04);
		return assemblyCmdUtil.getBuf();
	}

	@Override
	public void onSendFailed() {
	}

	@Override
	public boolean isOverTime() {
		return false;
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		return null;
	}

	@Override
	public void onServerResponse(MsgData msgData) {
	}
}
