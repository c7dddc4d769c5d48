package com.nd.sdp.im.transportlayer.businessException;

/**
 * A failure of the transport reported to the layer above (SendMsgOvertime).
 */
public class TSendMsgOvertimeException extends Exception {
	public TSendMsgOvertimeException(String message) {
		super(message);
	}
}
