package com.nd.module_im.im.messageDisplay;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

/**
 * All behaviour is inherited. Only the "img-burnAfterRead/xml" registration key is set here.
 */
public class BurnImageContentSupplier extends BurnMessageContentSupplier{

	public BurnImageContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	@NonNull
	public String getContentType() {
		return "img-burnAfterRead/xml";
	}
}
