/*
 * Builds the high-priority heartbeat request. Each body build is logged with the packet's sequence
 * number, and the body is command byte 0x03 encoded through AssemblyCmdUtil.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 心跳请求包
 * 
 */
public class HeartBeatRequestPacket extends SDPBaseSendPacket {
	public static final String TAG = HeartBeatRequestPacket.class.getSimpleName();

	/**
	 * Uses timeout 10 with one retry and stamps the write time with the current clock.
	 */
	public HeartBeatRequestPacket() {
		super(MessagePriority.HIGH, 10, 1);
		this.setWriteTime(System.currentTimeMillis());
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Takes the timeout and retry count from the caller and, unlike the no-argument form, does not
	 * call setWriteTime.
	 */
	public HeartBeatRequestPacket(int timeout, int retryCount) {
		super(MessagePriority.HIGH, timeout, retryCount);
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		return null;
	}

	@Override
	public void onSendFailed() {

	}

	@Override
	public byte[] getBody() {
		// The log line is written on every body build, so a body generated twice logs twice.
		TransportLogUtils.UploadLogW(TAG, "Generate HeartBeat Req Packet. Seq:" + getSeq());
		AssemblyCmdUtil assemblyCmdUtil = new AssemblyCmdUtil();
		assemblyCmdUtil.packHeardDate((byte)0x03);
		return assemblyCmdUtil.getBuf();
	}

	@Override
	public void onServerResponse(MsgData msgData) {
	}
}
