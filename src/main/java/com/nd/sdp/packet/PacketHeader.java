/*
 * Parsed frame header: its validity, body length and the header's own length, used for framing.
 */
package com.nd.sdp.packet;

public interface PacketHeader {
	boolean isValid();
	int getContentLength();
	int getHeaderLength();
}
