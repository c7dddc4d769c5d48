package com.nd.sdp.im.transportlayer.businessException;

/**
 * A failure of the transport reported to the layer above (Codec).
 */
public class TCodecException extends Exception {
	public TCodecException(String message) {
		super(message);
	}
}
