/*
 * Holds no state or behavior; the class has only an empty public constructor.
 */
package com.nd.sdp.im.transportlayer.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 客户端被踢下线的原因
 */
public class CRKickedReason {

	public CRKickedReason() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
