/*
 * Decoded incoming packet that says whether it is a heartbeat request or response.
 */
package com.nd.sdp.packet;

public interface Packet {
	boolean isHeartBeatRequest();
	boolean isHeartBeatResponse();	
}
