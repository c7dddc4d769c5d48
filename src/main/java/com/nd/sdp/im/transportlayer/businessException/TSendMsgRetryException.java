package com.nd.sdp.im.transportlayer.businessException;

/**
 * A failure of the transport reported to the layer above (SendMsgRetry).
 */
public class TSendMsgRetryException extends Exception {
	public TSendMsgRetryException(String message) {
		super(message);
	}
}
