/*
 * Tells a message fetch which way to page: toward older messages or toward newer ones.
 */
package com.nd.android.coresdk.common.enumConst;

import com.nd.sdp.imapp.fix.Hack;

public enum Direction {
	/** 拉老消息 */OLDER, /** 拉新消息 */NEWER;

	Direction() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
