/*
 * Chooses which traffic direction's silence HeartbeatManagerImpl watches. None turns idle checks
 * off.
 */
package com.nd.sdp.transport.state;

import com.nd.sdp.imapp.fix.Hack;

//空闲判断
public enum IdleDirection {

	None(0), 
	Recv(1),
	Send(2),
	Both(3);
	
	private int code;

	private IdleDirection(int code) {
		this.code = code;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
