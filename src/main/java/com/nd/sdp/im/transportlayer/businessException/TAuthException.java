package com.nd.sdp.im.transportlayer.businessException;

/**
 * A failure of the transport reported to the layer above (Auth).
 */
public class TAuthException extends Exception {
	public TAuthException(String message) {
		super(message);
	}
}
