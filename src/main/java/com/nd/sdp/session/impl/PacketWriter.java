/*
 * Write loop for one connection. It blocks on takePacket, writes each packet's body to the stream
 * and flushes it, then stamps the write time and reports onPacketWritten. An IOException is
 * reported through handleWriteError and the loop keeps going. Interruption, seen either in the
 * loop check or while blocked in takePacket, ends it.
 */
package com.nd.sdp.session.impl;

import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.packet.OutgoingPacket;
import com.nd.sdp.session.SessionListener2;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class PacketWriter implements Runnable {
	private static final String TAG = PacketWriter.class.getSimpleName();
	private BufferedOutputStream outputStream = null;
	private SessionListener2 callback = null;
	public PacketWriter(BufferedOutputStream out, SessionListener2 outputOperation) {
		if (out == null || outputOperation == null) {
			throw new IllegalArgumentException("Params outputStream or outputOperation can not be null.");
		}
		outputStream = out;
		callback = outputOperation;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	
	@Override
	public void run() {
		boolean ret = false;
		try {
			while(!Thread.currentThread().isInterrupted()) {
				OutgoingPacket packet = callback.takePacket();
				if (packet != null) {
					try {
						ret = writePacket(packet);
						// Packets must be SDPBaseSendPacket instances, since the cast below is
						// unchecked.
						if (ret) {
							((SDPBaseSendPacket) packet).setWriteTime(System.currentTimeMillis());
							callback.onPacketWritten(packet);
						}
					} catch (IOException e) {
						e.printStackTrace();
						callback.handleWriteError(packet);
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private boolean writePacket(OutgoingPacket packet) throws IOException {
		boolean ret = false;
		if (packet != null) {
			byte[] data = packet.getBody();
			// A packet with no body writes nothing and is not reported as written.
			if (data != null) {
				outputStream.write(data);
				outputStream.flush();
				ret = true;
			}
		}
		return ret;
	}
}
