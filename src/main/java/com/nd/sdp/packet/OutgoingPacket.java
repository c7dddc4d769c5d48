/*
 * Contract for a packet to send: its raw bytes and whether it timed out.
 */
package com.nd.sdp.packet;

public interface OutgoingPacket {
	byte[] getBody();
	boolean isOverTime();
}
