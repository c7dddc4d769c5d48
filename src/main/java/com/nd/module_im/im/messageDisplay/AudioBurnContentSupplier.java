/*
 * Registers the inherited burn-message display behaviour of BurnMessageContentSupplier under the
 * content type "audio-burn/xml"; only the type key differs from its parent.
 */
package com.nd.module_im.im.messageDisplay;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

public class AudioBurnContentSupplier extends BurnMessageContentSupplier{

	public AudioBurnContentSupplier() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	@NonNull
	public String getContentType() {
		return "audio-burn/xml";
	}
}
