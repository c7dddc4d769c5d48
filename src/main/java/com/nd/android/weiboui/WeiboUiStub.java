/*
 * Holds only a constructor whose guarded print never runs, since Boolean.FALSE unboxes to false.
 */
package com.nd.android.weiboui;

import com.nd.sdp.imapp.fix.Hack;

public class WeiboUiStub {

	public WeiboUiStub() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
