package com.nd.sdp.im.transportlayer.businessException;

/**
 * A failure of the transport reported to the layer above (Conn).
 */
public class TConnException extends Exception {
	public TConnException(String message) {
		super(message);
	}
}
