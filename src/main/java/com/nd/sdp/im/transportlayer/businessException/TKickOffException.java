package com.nd.sdp.im.transportlayer.businessException;

/**
 * A failure of the transport reported to the layer above (KickOff).
 */
public class TKickOffException extends Exception {
	public TKickOffException(String message) {
		super(message);
	}
}
