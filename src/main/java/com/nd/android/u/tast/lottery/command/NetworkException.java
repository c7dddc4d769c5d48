/*
 * Exception for network access failures whose getMessage returns the text given to the constructor
 * rather than the superclass message.
 */
package com.nd.android.u.tast.lottery.command;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 网络访问异常
 */
public class NetworkException extends Exception {

	private String message;
	
	public NetworkException(String message) {
		this.message = message;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public String getMessage() {
		return message;
	}
}
