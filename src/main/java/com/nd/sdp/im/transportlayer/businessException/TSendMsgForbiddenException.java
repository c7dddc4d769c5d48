package com.nd.sdp.im.transportlayer.businessException;

/**
 * A failure of the transport reported to the layer above (SendMsgForbidden).
 */
public class TSendMsgForbiddenException extends Exception {
	public TSendMsgForbiddenException(String message) {
		super(message);
	}
}
