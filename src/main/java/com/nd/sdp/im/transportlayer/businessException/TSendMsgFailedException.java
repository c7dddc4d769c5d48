package com.nd.sdp.im.transportlayer.businessException;

/**
 * A failure of the transport reported to the layer above (SendMsgFailed).
 */
public class TSendMsgFailedException extends Exception {
	public TSendMsgFailedException(String message) {
		super(message);
	}
}
